/*
 * Serves both registration and password reset, chosen by the intent's "flag" extra, with 1 as the
 * default. The user requests an SMS code, which starts a countdown only after the server accepts.
 * The confirm button validates phone, code and password, encodes the password twice in Base64 as
 * LoginActivity does, and calls registUser or resetPassword. On success it returns to
 * LoginActivity with the phone number. onDestroy cancels the SMS subscription and the countdown.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.customview.MyEditText;
import com.jiacaizichan.baselibrary.utils.CountDownTimerUtils;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Inherits from BaseActivity: init is where setup starts and getLayoutId supplies the layout,
 * while showToast, showLoading and the title helpers come from that base.
 */
public class LogonActivity extends BaseActivity implements MyEditText.DrawableRightListener {

    @BindView(R.id.logon_ac_et_phone)
    EditText mEtPhone;
    @BindView(R.id.logon_ac_et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.logon_ac_myet_pass)
    MyEditText mMyEtPass;
    @BindView(R.id.logon_ac_btn_sure)
    Button mBtnSure;
    @BindView(R.id.logon_ac_tv_get_verification)
    TextView mTvGetVerifyCode;
    @BindView(R.id.logon_ac_tv_service)
    TextView mTvService;
    @BindView(R.id.logon_ac_ll_tos)
    LinearLayout mLl;

    /**
     * 1 for registration and 2 for reset. It selects the UI text, the SMS "type" parameter and
     * which service is called.
     */
    private int mode;
    private CountDownTimerUtils countDownTimer;
    /**
     * Held so onDestroy can unsubscribe if the SMS request is still running.
     */
    private Subscription smsSubscription;
    private boolean passwordVisible;
    private String phone;
    private String verifyCode;
    private String password;

    @Override
    public void init(Bundle savedInstanceState) {
        mMyEtPass.setDrawableRightListener(this);

        initView();
    }
    private void initView() {
        passwordVisible = false;
        mode = getIntent().getIntExtra("flag", 1);//1注册 2修改密码
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        if (mode == 1) {
            setTitleText("注册");
            mBtnSure.setText("注册");
            SpannableUtil spannableUtil = new SpannableUtil("注册代表您同意《服务协议》");
            // Index 7 is where the bracketed title begins, so only that part is colored and
            // clickable, opening the agreement page through MyClickableSpan.
            SpannableString spannableString = spannableUtil.setColor(7, spannableUtil.length(), "#FF8A34")
                    .setClickableSpan(new MyClickableSpan("http://app.example/xieyi_andorid/agreement_register3.html"), 7, spannableUtil.length())
                    .build();
            mTvService.setMovementMethod(LinkMovementMethod.getInstance());
            mTvService.setText(spannableString);
        } else {
            setTitleText("忘记密码");
            // Reset mode hides the terms row entirely.
            mLl.setVisibility(View.GONE);

        }

    }

    @OnCheckedChanged(R.id.logon_ac_cb)
    public void cbCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        // The confirm button is enabled exactly while the checkbox is checked.
        if (isChecked) {
            mBtnSure.setEnabled(true);
        } else {
            mBtnSure.setEnabled(false);
        }
    }

    @OnClick(R.id.logon_ac_tv_get_verification)
    public void getVerificationCode() {
        phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入电话号码");
            return;
        }
        if (!MatcherUtil.isMobile(phone)) {
            showToast("请输入正确的电话号码");
            return;
        }
        // A new timer replaces any earlier one on each request; it is built here with a total of
        // 60 000 ms and a 1000 ms step.
        countDownTimer = new CountDownTimerUtils(this, null, mTvGetVerifyCode, 2, 1000 * 60, 1000);
        countDownTimer.setColor("#14DCD1");

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        if (mode == 1) {
            // The SMS "type" mirrors mode: 1 for registration, 2 for reset.
            params.put("type", String.valueOf(1));
        } else {
            params.put("type", String.valueOf(2));
        }

        showLoading();
        smsSubscription = ApiManager.getInstance().createService().getSmsCodes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ResultBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        showToast("发送失败,请重试");
                        LogUtil.log(throwable.getMessage());
                    }

                    public void handleResult(ResultBean resultBean) {
                        if (resultBean.getCode() != 1) {
                            showToast(resultBean.getMessage());
                        } else {
                            showToast("验证码发送成功，请注意查收");
                            // The countdown starts only when the server returns code 1, so a
                            // failed send lets the user retry at once.
                            countDownTimer.start();
                        }

                    }
                });
    }

    @Override
    public void onDrawableRightClick(View view) {
        // Same visibility toggle as LoginActivity: the flag flips and the transformation method
        // and icon are swapped together.
        passwordVisible = !passwordVisible;
        Drawable drawable;
        if (passwordVisible) {
            mMyEtPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            drawable = getResources().getDrawable(R.drawable.icon_pass_show);
        } else {
            mMyEtPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            drawable = getResources().getDrawable(R.drawable.icon_pass_hind);
        }
        mMyEtPass.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @OnClick(R.id.logon_ac_btn_sure)
    public void btnSureClick(View view) {
        readInputs();
        // All three fields must be filled before the phone format and password rules are checked.
        if (StringUtils.isAnyEmpty(new String[]{phone, verifyCode, password})) {
            showToast("请输入完整信息");
            return;
        }
        if (!MatcherUtil.isMobile(phone)) {
            showToast("请输入正确电话号码");
            return;
        }
        if (!MatcherUtil.isPassword(password)) {
            showToast("请输入6-12位密码（仅限数字、字母）");
            return;
        }

        try {
            // Same double Base64 encoding as LoginActivity's login, so the server receives the
            // password in the same form in every flow.
            String pass = Base64.encodeToString((Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP)).getBytes("UTF-8"), Base64.NO_WRAP);

            HashMap<String, String> params = new HashMap<>();
            params.put("smsCode", verifyCode);
            params.put("mobile", phone);
            showLoading();
            // Registration sends the encoded password as "password", and reset sends it as
            // "newPassword"; both share smsCode and mobile.
            if (mode == 1) {
                params.put("password", pass);
                ApiManager.getInstance().createService().registUser(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((ResultBean) o);
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideLoading();
                                LogUtil.log(throwable.getMessage());
                                showToast("连接失败,请检查网络状况后重试");
                            }

                            public void handleResult(ResultBean resultBean) {
                                if (resultBean.getCode() != 1) {
                                    showToast(resultBean.getMessage());
                                } else {
                                    // Passing the phone extra lets LoginActivity pre-fill it ahead
                                    // of the saved mobile number; finish() removes this screen
                                    // from the back stack.
                                    showToast("注册成功");
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });
            } else {
                params.put("newPassword", pass);
                ApiManager.getInstance().createService().resetPassword(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((ResultBean) o);
                            }

                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                hideLoading();
                                LogUtil.log(throwable.getMessage());
                                showToast("连接失败,请检查网络状况后重试");
                            }

                            public void handleResult(ResultBean resultBean) {
                                if (resultBean.getCode() != 1) {
                                    showToast(resultBean.getMessage());
                                } else {
                                    showToast("修改密码成功");
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void readInputs() {
        phone = mEtPhone.getText().toString();
        password = mMyEtPass.getText().toString();
        verifyCode = mEtVerifyCode.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the SMS request is tracked, and unsubscribing stops its callbacks from reaching
        // this destroyed activity.
        if (smsSubscription != null) {
            smsSubscription.unsubscribe();
        }
        // Cancelling and nulling the timer stops further ticks after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logon;
    }

    /**
     * Clickable span that opens WebActivity with the given page in its "url" extra and a fixed
     * "title" extra.
     */
    private class MyClickableSpan extends ClickableSpan {

        private String url;

        public MyClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "注册使用协议");
            startActivity(intent);
        }
    }
}
