/*
 * Binds ChangePassActivity's three password fields and routes taps on the confirm button to
 * changePass. unbind clears the fields and detaches the listener, and throws if it is called a
 * second time.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  private View sureButton;

  @UiThread
  public ChangePassActivity_ViewBinding(final ChangePassActivity target, View source) {
    this.target = target;

    View view;
    target.mEtOldPass = Utils.findRequiredViewAsType(source, R.id.change_pass_ac_et_old_pass, "field 'mEtOldPass'", EditText.class);
    target.mEtNewPass = Utils.findRequiredViewAsType(source, R.id.change_pass_ac_et_new_pass, "field 'mEtNewPass'", EditText.class);
    target.mEtSurePass = Utils.findRequiredViewAsType(source, R.id.change_pass_ac_et_sure_pass, "field 'mEtSurePass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_pass_ac_btn_sure, "method 'changePass'");
    sureButton = view;
    // Debounced through ButterKnife, so a fast double tap on confirm runs changePass once and
    // sends a single updatePassword request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePass(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPass = null;
    target.mEtNewPass = null;
    target.mEtSurePass = null;

    // Detaching the listener before dropping the reference stops the button from keeping the
    // activity reachable after unbinding.
    sureButton.setOnClickListener(null);
    sureButton = null;
  }
}
