/*
 * Binds ChangeAccountActivity's account field and routes taps on the update button to
 * changeAccount. unbind undoes both.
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

public class ChangeAccountActivity_ViewBinding implements Unbinder {
  private ChangeAccountActivity target;

  private View updateButton;

  @UiThread
  public ChangeAccountActivity_ViewBinding(final ChangeAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.change_account_ac_et_account, "field 'mEtAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_account_ac_btn_update, "method 'changeAccount'");
    updateButton = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one has
    // been handled, so a quick double tap sends one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeAccount(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;

    // Removing the listener breaks the button's reference to this binding and, through it, to the
    // activity.
    updateButton.setOnClickListener(null);
    updateButton = null;
  }
}
