/*
 * Connects OptionalVerifyActivity's list and confirm button to their views and routes button
 * clicks to finishOrNext. The same view is both cast into mBtnSure and kept in sureView, so unbind
 * can still remove the listener after the activity's fields are cleared. The click listener is a
 * debouncing one, so rapid repeat taps don't each call finishOrNext. Every lookup is required, so
 * a missing view fails here instead of leaving a null field.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class OptionalVerifyActivity_ViewBinding implements Unbinder {
  private OptionalVerifyActivity target;

  /**
   * Kept only so unbind can detach the click listener. It is set to null once that is done.
   */
  private View sureView;

  @UiThread
  public OptionalVerifyActivity_ViewBinding(OptionalVerifyActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.optional_verify_ac_rv, "field 'mRv'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.optional_verify_ac_btn_sure, "field 'mBtnSure' and method 'finishOrNext'");
    target.mBtnSure = Utils.castView(view, R.id.optional_verify_ac_btn_sure, "field 'mBtnSure'", Button.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishOrNext(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalVerifyActivity target = this.target;
    // A second unbind throws, because the first call clears target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mBtnSure = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
