/*
 * Binds the views of a logon screen onto the fields of a LogonActivity and connects three of them
 * to its handler methods. The constructor looks up each view by id under the given source view,
 * assigns it to the matching field on the target, and keeps the clickable views so their listeners
 * can be removed later. unbind reverses all of it and may run only once, because it clears target
 * and then treats a null target as already unbound.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.customview.MyEditText;

public class LogonActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private LogonActivity target;

  /**
   * Held only so unbind can detach the click listener installed on this view; the same goes for
   * sureView and checkBoxView.
   */
  private View verifyCodeView;

  private View sureView;

  private View checkBoxView;

  @UiThread
  public LogonActivity_ViewBinding(final LogonActivity target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.logon_ac_et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.logon_ac_et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mMyEtPass = Utils.findRequiredViewAsType(source, R.id.logon_ac_myet_pass, "field 'mMyEtPass'", MyEditText.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast. The description names both uses, so a missing id reports each of them.
    View view = Utils.findRequiredView(source, R.id.logon_ac_tv_get_verification, "field 'mTvGetVerifyCode' and method 'getVerificationCode'");
    target.mTvGetVerifyCode = Utils.castView(view, R.id.logon_ac_tv_get_verification, "field 'mTvGetVerifyCode'", TextView.class);
    verifyCodeView = view;
    // Butter Knife's debouncing listener ignores clicks that arrive before the previous one has
    // been handled, so rapid taps do not request several codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVerificationCode();
      }
    });
    target.mLl = Utils.findRequiredViewAsType(source, R.id.logon_ac_ll_tos, "field 'mLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.logon_ac_btn_sure, "field 'mBtnSure' and method 'btnSureClick'");
    target.mBtnSure = Utils.castView(view, R.id.logon_ac_btn_sure, "field 'mBtnSure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSureClick(v);
      }
    });
    target.mTvService = Utils.findRequiredViewAsType(source, R.id.logon_ac_tv_service, "field 'mTvService'", TextView.class);
    // The check box gets no field on the target and is found only to attach the listener. The cast
    // to CompoundButton throws if another view type sits at this id.
    view = Utils.findRequiredView(source, R.id.logon_ac_cb, "method 'cbCheckChanged'");
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.cbCheckChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVerifyCode = null;
    target.mMyEtPass = null;
    target.mTvGetVerifyCode = null;
    target.mLl = null;
    target.mBtnSure = null;
    target.mTvService = null;

    // Listeners are cleared before the references are dropped, so the views no longer keep the
    // anonymous listeners that capture the old target.
    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
  }
}
