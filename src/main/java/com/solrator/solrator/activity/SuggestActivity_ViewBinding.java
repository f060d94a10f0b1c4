/*
 * Binds SuggestActivity's two edit fields and forwards confirm-button clicks to btnSureClick
 * through a debouncing listener. unbind clears both fields and the listener, and a second call
 * throws.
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

public class SuggestActivity_ViewBinding implements Unbinder {
  private SuggestActivity target;

  private View sureButton;

  @UiThread
  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with its quoted description if the id is missing or the view is
    // not an EditText.
    target.mEtContemt = Utils.findRequiredViewAsType(source, R.id.suggest_ac_et_content, "field 'mEtContemt'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.suggest_ac_et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.suggest_ac_btn_sure, "method 'btnSureClick'");
    sureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSureClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // The target is cleared first, so any later unbind call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContemt = null;
    target.mEtPhone = null;

    sureButton.setOnClickListener(null);
    sureButton = null;
  }
}
