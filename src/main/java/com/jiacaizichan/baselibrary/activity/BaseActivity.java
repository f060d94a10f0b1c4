/*
 * Gives every screen a shared frame. onCreate fixes the orientation, sets a base layout with a
 * title bar and inflates the subclass layout into its content area. It then binds views with
 * ButterKnife, loads sessionId and isLogin from preferences, registers with ActivityLink and
 * finally calls init. Subclasses style the title bar through the setters and show or hide one
 * reused loading dialog. onDestroy dismisses that dialog and unregisters the screen.
 */
package com.jiacaizichan.baselibrary.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.solrator.solrator.R;

/**
 * Base of the app's screens: draws its own title bar above the layout of {@link #getLayoutId()},
 * binds the views, reads the session from the preferences, then calls {@link #init(Bundle)}.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * context and mContext both hold this activity; sessionId and mSessionId hold the same value,
     * read once in onCreate and not refreshed later.
     */
    protected Context context;
    protected Context mContext;
    protected String sessionId;
    protected String mSessionId;
    public boolean isLogin;

    private View titleBar;
    private ImageView ivLeft;
    private TextView tvTitle;
    private TextView tvRight;
    private Dialog loadingDialog;

    /**
     * 标题栏左侧按钮点击回调
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * 标题栏右侧按钮点击回调
     */
    public interface OnClickListenerRight {
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the screen is built in the requested orientation;
        // subclasses may override setScreenOrientation to change it.
        setScreenOrientation();
        setContentView(R.layout.base_activity);
        titleBar = findViewById(R.id.base_title_bar);
        ivLeft = (ImageView) findViewById(R.id.base_title_iv_left);
        tvTitle = (TextView) findViewById(R.id.base_title_tv_title);
        tvRight = (TextView) findViewById(R.id.base_title_tv_right);
        // attachToRoot true adds the subclass layout under base_content at once, so its views
        // exist before binding.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        // Binding after inflation lets ButterKnife find the subclass's annotated views anywhere in
        // the window.
        ButterKnife.bind(this);
        context = this;
        mContext = this;
        // Read before init so subclasses can use the session at once; the defaults are an empty id
        // and logged out.
        sessionId = (String) SharedPreferencesUtil.get(this, "sessionId", "");
        mSessionId = sessionId;
        isLogin = (Boolean) SharedPreferencesUtil.get(this, "isLogin", false);
        // Registered so that ActivityLink.finishAll can close this screen; onDestroy removes it
        // again.
        ActivityLink.add(this);
        // init comes last, once views, context and session are all set.
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the loading dialog's window does not outlive the activity.
        dismissLoading();
        ActivityLink.remove(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    /**
     * 屏幕方向，默认竖屏
     */
    public void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setTitleText(String text, String color, float size) {
        tvTitle.setText(text);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else; size is in sp.
        tvTitle.setTextColor(Color.parseColor(color));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleBarColor(String color) {
        titleBar.setBackgroundColor(Color.parseColor(color));
    }

    public void setLeftButton(int resId, final OnClickListener listener) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the button visible but makes taps do nothing.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setLeftIcon(int resId, OnClickListener listener) {
        setLeftButton(resId, listener);
    }

    /**
     * 右侧按钮：文字和/或图标，两者都为空时隐藏
     */
    public void setRightButton(String text, Drawable icon, final OnClickListenerRight listener) {
        tvRight.setText(text);
        // The icon goes to the right of the text, at its own intrinsic size.
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        tvRight.setVisibility(TextUtils.isEmpty(text) && icon == null ? View.GONE : View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setRightButton(String text, Drawable icon, String color, OnClickListenerRight listener) {
        setRightButton(text, icon, listener);
        // The colour is applied after the shared setup, which never touches the text colour.
        tvRight.setTextColor(Color.parseColor(color));
    }

    public void setRightText(String text, Drawable icon, OnClickListenerRight listener) {
        setRightButton(text, icon, listener);
    }

    public void setRightTextButton(String text, Drawable icon, String color, OnClickListenerRight listener) {
        setRightButton(text, icon, color, listener);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // The dialog is built once and reused, and outside taps do not close it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.BaseLoadingDialog);
            loadingDialog.setContentView(R.layout.base_dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }
}
