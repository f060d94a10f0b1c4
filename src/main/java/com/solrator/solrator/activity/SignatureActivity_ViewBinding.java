/*
 * Binds SignatureActivity's views from the inflated layout: it fills the drawing-view field and
 * attaches click listeners that forward to btnCancel and btnSure. unbind undoes all of it and can
 * run only once.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.customview.MyView;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View cancelButton;

  private View sureButton;

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, with the quoted description in the message, when the id is absent or
    // the view has the wrong type.
    target.mMyView = Utils.findRequiredViewAsType(source, R.id.signature_ac_my_view, "field 'mMyView'", MyView.class);
    view = Utils.findRequiredView(source, R.id.signature_ac_btn_cancel, "method 'btnCancel'");
    cancelButton = view;
    // The debouncing listener ignores a click that comes in right after another one, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_ac_btn_sure, "method 'btnSure'");
    sureButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSure(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureActivity target = this.target;
    // A second unbind throws; the target is nulled first so that later calls fail before touching
    // the released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyView = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    sureButton.setOnClickListener(null);
    sureButton = null;
  }
}
