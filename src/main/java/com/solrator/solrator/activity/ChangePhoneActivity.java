/*
 * Lets a logged-in user change their mobile number in two server calls: first a verification SMS
 * is requested for the typed number, then the number and the received code are submitted together.
 * Both requests carry the inherited sessionId, run on an IO thread and deliver their result on the
 * main thread. There, result code 1 means success and 101 sends the user to LoginActivity. The
 * countdown on the code button starts only after the server confirms the SMS. onDestroy cancels
 * that timer and the pending SMS request.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.CountDownTimerUtils;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.change_phone_ac_et_phone)
    EditText mEtPhone;
    @BindView(R.id.change_phone_ac_et_code)
    EditText mEtCode;
    @BindView(R.id.change_phone_ac_tv_get_code)
    TextView mTvGetVerifyCode;

    /**
     * Rebuilt on every code request that passes validation, but only started once the server
     * answers with code 1, so a failed send leaves the button usable.
     */
    private CountDownTimerUtils countDownTimer;
    /**
     * Kept so onDestroy can drop the SMS request if the screen closes before the server answers.
     */
    private Subscription smsSubscription;

    /**
     * Both values are overwritten from the input fields on each tap; the confirm step rereads the
     * phone field rather than reusing the value the SMS was sent to.
     */
    private String phoneNumber;
    private String verifyCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initData();
    }

    private void initData() {

    }

    private void initTitleBar() {
        setTitleText("修改手机号");
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                ChangePhoneActivity.this.finish();
            }
        });
    }

    /**
     * Validation runs in order: an empty field and a malformed number each show their own toast
     * and return before any timer or request is created.
     */
    @OnClick(R.id.change_phone_ac_tv_get_code)
    public void getVerificationCode() {
        phoneNumber = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("请输入电话号码");
            return;
        }
        if (!MatcherUtil.isMobile(phoneNumber)) {
            showToast("请输入正确的电话号码");
            return;
        }
        // Counts down 60000 ms in 1000 ms ticks, so the button cycles through 60 steps once
        // started.
        countDownTimer = new CountDownTimerUtils(this, null, mTvGetVerifyCode, 2, 60000L, 1000L);
        countDownTimer.setColor("#14DCD1");

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("type", String.valueOf(3));
        params.put("sessionId", sessionId);

        // The loading dialog is closed by whichever of onCompleted or onError ends the stream.
        showLoading();
        smsSubscription = ApiManager.getInstance().getService().getSmsCodes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so each emission arrives as Object and is cast to
                        // the ResultBean the SMS call returns.
                        handleResult((ResultBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        ChangePhoneActivity.this.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ChangePhoneActivity.this.dismissLoading();
                        showToast("发送失败,请重试");
                        LogUtil.log(e.getMessage());
                    }

                    // Code 1 shows a toast and starts the countdown, 101 means the session expired
                    // and replaces this screen with LoginActivity, and any other code shows the
                    // server's own message.
                    public void handleResult(ResultBean result) {
                        int code = result.getCode();
                        switch (code) {
                            case 1:
                                showToast("验证码发送成功，请注意查收");
                                countDownTimer.start();
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                showToast(result.getMessage());
                        }
                    }
                });
    }

    @OnClick(R.id.change_phone_ac_btn_sure)
    public void btnSureClick(View view) {
        readInputs();
        // Confirming needs both fields; for example a typed number with an empty code field stops
        // here with a toast and no request.
        boolean isNotCompeleted = StringUtils.isAnyEmpty(new String[]{phoneNumber, verifyCode});
        if (isNotCompeleted) {
            showToast("请输入完整信息");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("mobile", phoneNumber);
        params.put("smsCode", verifyCode);
        showLoading();
        // This request is not stored in a field, so onDestroy cannot cancel it.
        ApiManager.getInstance().getService().updatePhone(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResultBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        ChangePhoneActivity.this.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ChangePhoneActivity.this.dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                    }
                    public void handleResult(ResultBean result) {
                        int code = result.getCode();
                        switch (code) {
                            case 1:
                                showToast("电话号码修改成功，请重新登录");
                                // The new number is saved under "mobile" before the user is sent
                                // to log in again.
                                SharedPreferencesUtil.put(context, "mobile", phoneNumber);

                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                // This reuses the intent variable declared in case 1, which Java
                                // allows because all cases share one switch block; removing that
                                // declaration stops this case from compiling.
                                intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                showToast(result.getMessage());
                        }
                    }
                });
    }

    private void readInputs() {
        phoneNumber = mEtPhone.getText().toString();
        verifyCode = mEtCode.getText().toString();
    }

    /**
     * Unsubscribing stops SMS callbacks from reaching a finished activity, and cancelling the
     * timer stops its ticks from updating the code button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsSubscription != null) {
            smsSubscription.unsubscribe();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
