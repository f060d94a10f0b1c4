/*
 * Connects WorkVerifyActivity to its layout. The sure button is assigned to mBtnSure and also gets
 * a click listener that calls btnSureClick. The four EditTexts are collected into mEts in name,
 * address, phone, duty order. unbind clears these references and removes the listener, and may run
 * only once.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class WorkVerifyActivity_ViewBinding implements Unbinder {
  private WorkVerifyActivity target;

  private View sureView;

  @UiThread
  public WorkVerifyActivity_ViewBinding(final WorkVerifyActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.work_verify_ac_btn_sure, "field 'mBtnSure' and method 'btnSureClick'");
    target.mBtnSure = Utils.castView(view, R.id.work_verify_ac_btn_sure, "field 'mBtnSure'", Button.class);
    sureView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to btnSureClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSureClick(v);
      }
    });
    // The order of these lookups fixes the mEts indexes that readInputs and fillCompanyInfo use.
    // Reordering them would swap which value goes into which field.
    target.mEts = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.work_verify_ac_et_name, "field 'mEts'", EditText.class), Utils.findRequiredViewAsType(source, R.id.work_verify_ac_et_add, "field 'mEts'", EditText.class), Utils.findRequiredViewAsType(source, R.id.work_verify_ac_et_phone, "field 'mEts'", EditText.class), Utils.findRequiredViewAsType(source, R.id.work_verify_ac_et_duty, "field 'mEts'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkVerifyActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSure = null;
    target.mEts = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
