/*
 * Connects AddBankSMSActivity to its layout. The constructor looks up the code field and the
 * resend text view and stores them in the activity's fields. It routes taps on the resend view to
 * sendSms and on the confirm button to sureAddBank, through Butterknife's debouncing listeners
 * that drop quick repeat taps. unbind reverses this once, clearing fields and listeners.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class AddBankSMSActivity_ViewBinding implements Unbinder {
  private AddBankSMSActivity target;

  /**
   * Held so unbind can remove the click listener from the same view.
   */
  private View sendSmsView;

  private View sureButton;

  @UiThread
  public AddBankSMSActivity_ViewBinding(final AddBankSMSActivity target, View source) {
    this.target = target;

    View view;
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.add_bank_sms_ac_et_code, "field 'mEtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_bank_sms_ac_tv_get_verification, "field 'mTvGetVerifyCode' and method 'sendSms'");
    // The same view found on the line above is cast to TextView for the field and also gets the
    // sendSms listener below.
    target.mTvGetVerifyCode = Utils.castView(view, R.id.add_bank_sms_ac_tv_get_verification, "field 'mTvGetVerifyCode'", TextView.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendSms(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bank_sms_ac_btn_sure, "method 'sureAddBank'");
    sureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sureAddBank(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankSMSActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtVerifyCode = null;
    target.mTvGetVerifyCode = null;

    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    sureButton.setOnClickListener(null);
    sureButton = null;
  }
}
