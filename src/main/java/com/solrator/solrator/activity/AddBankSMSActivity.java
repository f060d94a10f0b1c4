/*
 * Confirms a bank-card operation with an SMS verification code, in one of two modes picked by the
 * "flag" extra: 1 confirms binding a card, and 2 confirms a repayment for the "orderId" extra, as
 * opened from AffirmRepayActivity after its pay call succeeds. initData reads the extras and
 * starts the countdown on the resend text view. sureAddBank posts the typed code with the
 * inherited sessionId, and sendSms asks the server to resend the code. Every request runs on the
 * io scheduler and reports on the main thread. There, result code 1 means success, 101 sends the
 * user to LoginActivity, and any other code shows the server message.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.CountDownTimerUtils;
import com.jiacaizichan.baselibrary.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddBankSMSActivity extends BaseActivity {
    @BindView(R.id.add_bank_sms_ac_et_code)
    EditText mEtVerifyCode;
    @BindView(R.id.add_bank_sms_ac_tv_get_verification)
    TextView mTvGetVerifyCode;

    /**
     * Countdown shown on mTvGetVerifyCode. It is created and started in initData and cancelled in
     * onDestroy, so onDestroy relies on initData having run.
     */
    private CountDownTimerUtils countDownTimer;
    /**
     * Last code read from mEtVerifyCode in sureAddBank; it is only used in the request map built
     * there.
     */
    private String verifyCode;
    /**
     * Mode taken from the "flag" extra, 1 when the extra is absent. Both sureAddBank and sendSms
     * switch on it, and a value other than 1 or 2 matches no branch in either switch.
     */
    private int flag;
    /**
     * Repayment id from the "orderId" extra. It is sent as "repayId" only in mode 2, so mode 1
     * does not need it.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_sms;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView(){
        setTitleText("确认校验码");
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initData(){
        flag = getIntent().getIntExtra("flag", 1);//默认为进入添加银行卡界面
        orderId = getIntent().getStringExtra("orderId");
        // The countdown is started here, as soon as the screen opens, rather than in sendSms,
        // which only runs when mTvGetVerifyCode is tapped.
        countDownTimer = new CountDownTimerUtils(this,null, mTvGetVerifyCode, 2, 60000, 1000);
        countDownTimer.setColor("#14DCD1");
        countDownTimer.start();
    }

    @OnClick(R.id.add_bank_sms_ac_btn_sure)//点击确认
    public void sureAddBank(View view){
        verifyCode = mEtVerifyCode.getText().toString();
        // An empty field stops here with a prompt toast, so no request goes out without a code;
        // whitespace-only input is not empty to TextUtils.isEmpty and is sent as typed.
        if(TextUtils.isEmpty(verifyCode)){
            showToast("请输入校验码");
            return;
        }
        // Both modes post sessionId and validatecode; mode 2 adds repayId below before its call.
        Map<String, String> data = new HashMap<>();
        data.put("sessionId", sessionId);
        data.put("validatecode", verifyCode);
        switch (flag){
            case 1://进入添加银行卡界面
                // Mode 1 confirms a card binding. Success only shows a toast and closes, with no
                // result set for the caller.
                ApiManager.getInstance()
                        .getService()
                        .authBindCardConfirm(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultBean>() {
                            @Override
                            public void onCompleted() {
                                AddBankSMSActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AddBankSMSActivity.this.dismissLoading();
                                showToast("连接失败,请检查网络状况后重试");
                                LogUtil.log(e.getMessage());
                            }

                            @Override
                            public void onNext(ResultBean resultBean) {
                                handleResult(resultBean);
                            }

                            // Maps the server code: 1 closes the screen after a toast, and 101
                            // opens LoginActivity and closes this one. Anything else keeps the
                            // screen open with the server's message, so the user can correct the
                            // code and confirm again.
                            public void handleResult(ResultBean resultBean){
                                int code = resultBean.getCode();
                                switch (code){
                                    case 1:
                                        showToast("已确认绑卡");
                                        finish();
                                        break;
                                    case 101:
                                        showToast("用户未登录或登录超时，请重新登录");
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    default:
                                        showToast(resultBean.getMessage());
                                        break;
                                }
                            }
                        });
                break;
            case 2://确认付款
                // repayId ties the code to the order being repaid; the map already holds sessionId
                // and validatecode from above.
                data.put("repayId", orderId);
                ApiManager.getInstance()
                        .getService()
                        .bindCardConfirm(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultBean>() {
                            @Override
                            public void onCompleted() {
                                AddBankSMSActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AddBankSMSActivity.this.dismissLoading();
                                showToast("连接失败,请检查网络状况后重试");
                                LogUtil.log(e.getMessage());
                            }

                            @Override
                            public void onNext(ResultBean resultBean) {
                                handleResult(resultBean);
                            }

                            public void handleResult(ResultBean resultBean){
                                int code = resultBean.getCode();
                                switch (code){
                                    case 1:
                                        // A long toast is used for the longer message. After
                                        // success RESULT_OK goes back to the repay screen.
                                        Toast.makeText(context, "已确认付款，实际付款稍有延迟，如有疑问请联系客服", Toast.LENGTH_LONG).show();
                                        setResult(RESULT_OK);
                                        finish();
                                        break;
                                    // A 101 here finishes without calling setResult, so the caller
                                    // receives the default RESULT_CANCELED and its
                                    // onActivityResult ignores it.
                                    case 101:
                                        showToast("用户未登录或登录超时，请重新登录");
                                        Intent intent1 = new Intent(context, LoginActivity.class);
                                        startActivity(intent1);
                                        finish();
                                        break;
                                    default:
                                        showToast(resultBean.getMessage());
                                        break;
                                }
                            }
                        });
                break;
        }
    }

    @OnClick(R.id.add_bank_sms_ac_tv_get_verification)//发送验证码
    public void sendSms(View view){
        // The loading indicator is shown before either resend call and is dismissed by onCompleted
        // or onError of the chosen branch.
        showLoading();
        switch (flag){
            case 1:
                // Mode 1 resends through authBindCardResend with only the sessionId; the code
                // field is not read for a resend.
                ApiManager.getInstance()
                        .getService()
                        .authBindCardResend(sessionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultBean>() {
                            @Override
                            public void onCompleted() {
                                AddBankSMSActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AddBankSMSActivity.this.dismissLoading();
                                LogUtil.log(e.getMessage());
                                showToast("连接失败,请检查网络状况后重试");
                            }

                            @Override
                            public void onNext(ResultBean resultBean) {
                                handleResult(resultBean);
                            }

                            public void handleResult(ResultBean resultBean){
                                int code = resultBean.getCode();
                                switch (code){
                                    case 1:
                                        // On success the screen stays open so the user can type
                                        // the new code and confirm.
                                        showToast("短信发送成功，请注意查收");
                                        break;
                                    case 101:
                                        showToast("用户未登录或登录超时，请重新登录");
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    default:
                                        showToast(resultBean.getMessage());
                                        break;
                                }
                            }
                        });
                break;
            case 2:
                // Mode 2 resends through bindCardPayResend, and like mode 1 it passes only
                // sessionId, not the repayId.
                ApiManager.getInstance()
                        .getService()
                        .bindCardPayResend(sessionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResultBean>() {
                            @Override
                            public void onCompleted() {
                                AddBankSMSActivity.this.dismissLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AddBankSMSActivity.this.dismissLoading();
                                LogUtil.log(e.getMessage());
                                showToast("连接失败,请检查网络状况后重试");
                            }

                            @Override
                            public void onNext(ResultBean resultBean) {
                                handleResult(resultBean);
                            }

                            public void handleResult(ResultBean resultBean){
                                int code = resultBean.getCode();
                                switch (code){
                                    case 1:
                                        showToast("短信发送成功，请注意查收");
                                        break;
                                    case 101:
                                        showToast("用户未登录或登录超时，请重新登录");
                                        Intent intent = new Intent(context, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                        break;
                                    default:
                                        showToast(resultBean.getMessage());
                                        break;
                                }
                            }
                        });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started in initData when the screen is destroyed.
        countDownTimer.cancel();
    }
}
