/*
 * Fills the six fields of a CouponAdapter.ViewHolder, two ImageViews and four TextViews, from its
 * row view by resource ID. Each lookup is required and checked against the field's type, so
 * item_coupon must provide all six IDs with matching view classes. unbind nulls the fields once; a
 * second call throws because target is already cleared.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; unbind sets it to null.
   */
  private CouponAdapter.ViewHolder target;

  @UiThread
  public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
    this.target = target;

    // Background image that CouponAdapter swaps when the list type is 2 or 3.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.item_coupon_iv_bg, "field 'ivBg'", ImageView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.item_coupon_tv_money, "field 'tvMoney'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_coupon_tv_type, "field 'tvType'", TextView.class);
    // Coupon description text.
    target.tvDecs = Utils.findRequiredViewAsType(source, R.id.item_coupon_tv_decs, "field 'tvDecs'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_coupon_tv_time, "field 'tvTime'", TextView.class);
    // Status badge that CouponAdapter hides or changes per coupon.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.item_coupon_iv_status, "field 'ivStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above rejects every later call.
    this.target = null;

    target.ivBg = null;
    target.tvMoney = null;
    target.tvType = null;
    target.tvDecs = null;
    target.tvTime = null;
    target.ivStatus = null;
  }
}
