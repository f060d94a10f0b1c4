/*
 * Connects VerifyActivity to its layout. The constructor finds the RecyclerView and the rent
 * button in the given root view and routes button clicks to toRent; unbind undoes this and may run
 * only once.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class VerifyActivity_ViewBinding implements Unbinder {
  private VerifyActivity target;

  /**
   * Held only so that unbind can remove the click listener from the button.
   */
  private View rentView;

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw when the id is absent from the layout, naming the field or method
    // in the message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.verify_ac_rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.verify_ac_btn_rent, "method 'toRent'");
    rentView = view;
    // The debouncing listener filters rapid repeat clicks before calling toRent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    // A second call throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    rentView.setOnClickListener(null);
    rentView = null;
  }
}
