/*
 * Login screen: the phone field is pre-filled from an intent extra or the saved "mobile"
 * preference, and the input is checked before the login request is sent. The password is
 * Base64-encoded twice before it is sent, the request runs on an IO thread, and the results are
 * handled on the main thread. A success (code 1) stores the session values in SharedPreferences,
 * opens MainActivity and closes this screen. Two extra entry points open LogonActivity:
 * registration (flag 1) and forgotten password (flag 2). The screen can also toggle password
 * visibility, and exits the app on a second back press within two seconds.
 */
package com.solrator.solrator.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.solrator.solrator.R;
import com.solrator.solrator.bean.LogInSuccessBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.customview.MyEditText;
import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.BarUtils;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener only so it can be the progress overlay's click listener, and
 * DrawableRightListener so the eye icon inside the password field can toggle visibility.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, MyEditText.DrawableRightListener {

    @BindView(R.id.login_ac_tv_phone)
    EditText mEtPhone;
    @BindView(R.id.login_ac_myet_pass)
    MyEditText mMyEtPass;
    @BindView(R.id.login_ac_tv_register)
    TextView mTvRegister;
    @BindView(R.id.login_ac_tv_forget_pass)
    TextView mTvForgetPass;
    @BindView(R.id.login_ac_ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.login_ac_tv_title)
    TextView mTvTitle;
    @BindView(R.id.login_ac_rl_pb)
    RelativeLayout mRl;
    @BindView(R.id.login_ac_pb)
    SpinKitView myProgressBar;


    /**
     * Read once in initStatusBar and used by initView to push the title below the status bar,
     * which the content draws under on Lollipop and later.
     */
    private int statusBarHeight;
    private boolean passwordVisible;
    private String phone;
    private String password;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime;
    /**
     * The application context, assigned in initView; login validation, the result handler and
     * onKeyDown use it, so initView must run first.
     */
    private Context context;
    private View decorView;

    @Override
    @RequiresApi
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding must follow setContentView so the ids resolve, and must come before
        // initStatusBar, which uses mMyEtPass.
        ButterKnife.bind(this);
        decorView = getWindow().getDecorView();

        // Must run before initView, because initView reads the statusBarHeight set here.
        initStatusBar();
        initView();

    }

    @RequiresApi
    private void initStatusBar() {
        statusBarHeight = BarUtils.getStatusBarHeight();
        // Routes taps on the password field's right-hand drawable to onDrawableRightClick.
        mMyEtPass.setDrawableRightListener(this);
        //透明状态栏

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // LAYOUT_FULLSCREEN lets the layout draw under the status bar, which is why
                // initView moves the title down by the bar height.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams winParams = window.getAttributes();
                // Before Lollipop a status bar color can't be set, so KitKat uses the
                // translucent-status window flag instead.
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                window.setAttributes(winParams);
            }
        }
    }

    private void initView() {
        // With a zero height the title keeps the margin from the layout. The cast needs the
        // title's parent to be a RelativeLayout.
        if (statusBarHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            layoutParams.topMargin = statusBarHeight;
            mTvTitle.setLayoutParams(layoutParams);
        }

        context = getApplicationContext();

        passwordVisible = false;

        // The "phone" extra, sent by LogonActivity after a successful registration or reset, takes
        // priority over the saved mobile number; setSelection puts the cursor after the text.
        phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
            mEtPhone.setSelection(phone.length());
        } else {
            phone = (String) SharedPreferencesUtil.get(getApplicationContext(), "mobile", "");
            mEtPhone.setText(phone);
            mEtPhone.setSelection(phone.length());
        }

        SpannableUtil spannableUtil = new SpannableUtil("没有账号？立即注册>");
        // Index 5 is just past the first five characters, so the color and the click cover the
        // rest of the text, ending with the final ">".
        SpannableString spannableString = spannableUtil.setColor(5, spannableUtil.length(), "#FF8A34")
                .setClickableSpan(new MyClickableSpan(), 5, spannableUtil.length())
                .build();
        // Without LinkMovementMethod the TextView never forwards touches to the ClickableSpan.
        mTvRegister.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRegister.setText(spannableString);
    }


    @OnClick(R.id.login_ac_tv_forget_pass)
    public void forgetPass(View view) {
        Intent intent = new Intent(getApplicationContext(), LogonActivity.class);
        intent.putExtra("flag", 2);
        startActivity(intent);
    }

    @OnClick(R.id.login_ac_btn_login)
    public void login(View view) {
        readInputs();
        // The emptiness check comes first, so a blank field gets one message instead of a format
        // error.
        if (StringUtils.isAnyEmpty(new String[]{phone, password})) {
            Toast.makeText(this, "请输入完整信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MatcherUtil.isMobile(phone)) {
            Toast.makeText(context, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MatcherUtil.isPassword(password)) {
            Toast.makeText(context, "请输入6-12位密码（仅限数字、字母）", Toast.LENGTH_SHORT).show();
            return;
        }
        // The overlay stays up until onCompleted or onError hides it.
        showProgress();
        try {
            // Encodes twice with NO_WRAP so no line breaks enter the value: for example "abc"
            // becomes "YWJj", then "WVdKag==". The catch is only there because getBytes(String)
            // declares the checked UnsupportedEncodingException.
            String pass = Base64.encodeToString((Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP)).getBytes("UTF-8"), Base64.NO_WRAP);

            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("password", pass);

            // subscribeOn(io) moves the network call off the UI thread, and observeOn(mainThread)
            // lets the callbacks touch views and show toasts.
            ApiManager.getInstance().createService().login(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber receives an Object, so the cast assumes the login
                            // service emits LogInSuccessBean.
                            handleLoginResult((LogInSuccessBean) o);
                        }

                        @Override
                        public void onCompleted() {
                            hideProgress();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgress();
                            Toast.makeText(LoginActivity.this, "连接失败,请检查网络状况后重试", Toast.LENGTH_SHORT).show();
                            LogUtil.log(throwable.getMessage());
                        }

                        public void handleLoginResult(LogInSuccessBean result) {
                            // Only code 1 counts as success. Any other code marks the user as
                            // logged out and shows the server's own message.
                            if (result.getCode() != 1) {
                                SharedPreferencesUtil.put(context, "isLogin", false);
                                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                // The session id and isNew flag are saved before MainActivity
                                // starts; finish() then keeps back from returning to this screen.
                                SharedPreferencesUtil.put(context, "sessionId", result.getLoginSuccess().getSessionId());
                                SharedPreferencesUtil.put(context, "isNew", result.getLoginSuccess().getIsNew());
                                SharedPreferencesUtil.put(context, "isLogin", true);
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        mRl.setVisibility(View.GONE);
    }

    public void showProgress() {
        // The guard prevents re-registering on repeated calls. Making the overlay clickable lets
        // it absorb taps, so the fields and button beneath can't be used while a request is
        // pending.
        if (mRl.getVisibility() == View.GONE) {
            mRl.setVisibility(View.VISIBLE);
            mRl.setFocusable(true);
            mRl.setClickable(true);
            mRl.setOnClickListener(this);
        }
    }

    private void readInputs() {
        // Refreshes the phone and password fields from the inputs just before validation,
        // overwriting the pre-filled phone.
        phone = mEtPhone.getText().toString();
        password = mMyEtPass.getText().toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: first press at 10000 ms with lastBackPressTime 0 gives a gap over 2000, so
            // it shows the hint and stores 10000; a press at 11500 gives a gap of 1500 and exits.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityLink.finishAll();
                ActivityLink.exitApp();
                finish();
            }
            // Returns true so the back press is consumed and the system doesn't also finish the
            // activity after the hint.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDrawableRightClick(View view) {
        // Each tap flips the flag. HideReturnsTransformationMethod shows the plain text, and the
        // icon is swapped to match.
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

    /**
     * Clickable span for the registration text; it opens LogonActivity with flag 1, the
     * registration mode.
     */
    private class MyClickableSpan extends ClickableSpan {


        public MyClickableSpan() {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplicationContext(), LogonActivity.class);
            intent.putExtra("flag", 1);
            startActivity(intent);
        }
    }
}
