/*
 * Fills the single tvName field of a BankCardAdapter.ViewHolder from its row view, and nulls it on
 * unbind. The lookup is required and type-checked against TextView. A second unbind throws because
 * target is already null.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class BankCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null once unbind has run.
   */
  private BankCardAdapter.ViewHolder target;

  @UiThread
  public BankCardAdapter$ViewHolder_ViewBinding(BankCardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if item_bank_card lacks this ID as a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_bank_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
