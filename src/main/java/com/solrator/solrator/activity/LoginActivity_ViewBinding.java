/*
 * Connects LoginActivity's annotated fields to views in the source view and wires the
 * forgot-password and login clicks to their methods. unbind nulls the fields and detaches both
 * listeners; it can run only once.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.customview.MyEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View forgetPassView;

  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_ac_tv_phone, "field 'mEtPhone'", EditText.class);
    target.mMyEtPass = Utils.findRequiredViewAsType(source, R.id.login_ac_myet_pass, "field 'mMyEtPass'", MyEditText.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.login_ac_tv_register, "field 'mTvRegister'", TextView.class);
    View view;
    // Found as a plain View first because it serves both the mTvForgetPass field and the
    // forgetPass click, then cast for the field.
    view = Utils.findRequiredView(source, R.id.login_ac_tv_forget_pass, "field 'mTvForgetPass' and method 'forgetPass'");
    target.mTvForgetPass = Utils.castView(view, R.id.login_ac_tv_forget_pass, "field 'mTvForgetPass'", TextView.class);
    forgetPassView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgetPass(clickedView);
      }
    });
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.login_ac_ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.login_ac_tv_title, "field 'mTvTitle'", TextView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.login_ac_rl_pb, "field 'mRl'", RelativeLayout.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.login_ac_pb, "field 'myProgressBar'", SpinKitView.class);
    // The login button has no field, only the click binding to login().
    view = Utils.findRequiredView(source, R.id.login_ac_btn_login, "method 'login'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.login(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mMyEtPass = null;
    target.mTvRegister = null;
    target.mTvForgetPass = null;
    target.mLlContent = null;
    target.mTvTitle = null;
    target.mRl = null;
    target.myProgressBar = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the activity.
    forgetPassView.setOnClickListener(null);
    forgetPassView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
