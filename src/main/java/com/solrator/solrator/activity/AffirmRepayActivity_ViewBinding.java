/*
 * Wires AffirmRepayActivity's views. Two TextViews go into its fields, and two clickable views
 * both send clicks to selectPayWay, which gets the clicked view so it can tell them apart. The
 * clickable views are kept in fields so unbind can detach their listeners.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class AffirmRepayActivity_ViewBinding implements Unbinder {
  private AffirmRepayActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View bankRow;

  private View payButton;

  @UiThread
  public AffirmRepayActivity_ViewBinding(final AffirmRepayActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.affirm_repay_ac_tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.affirm_repay_ac_tv_bank, "field 'mTvBank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.affirm_repay_ac_rl_bank, "method 'selectPayWay'");
    bankRow = view;
    // DebouncingOnClickListener ignores a second tap that comes before the first tap has been
    // handled, so a fast double tap calls selectPayWay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPayWay(v);
      }
    });
    // The pay button calls the same selectPayWay method as the bank row; only the View argument
    // differs.
    view = Utils.findRequiredView(source, R.id.affirm_repay_ac_btn_pay, "method 'selectPayWay'");
    payButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPayWay(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AffirmRepayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;
    target.mTvBank = null;

    // The listeners are removed as well as the fields cleared, so the anonymous listeners stop
    // reaching target after unbind.
    bankRow.setOnClickListener(null);
    bankRow = null;
    payButton.setOnClickListener(null);
    payButton = null;
  }
}
