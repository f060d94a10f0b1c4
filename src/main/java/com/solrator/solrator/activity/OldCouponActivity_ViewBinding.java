/*
 * Connects OldCouponActivity's three view fields to the views with matching ids under source, and
 * clears them again on unbind. The constructor must run before the activity reads mRv,
 * smartRefreshLayout or mIvNoData. Each lookup is required, so a missing view fails here instead
 * of leaving a null field.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OldCouponActivity_ViewBinding implements Unbinder {
  private OldCouponActivity target;

  @UiThread
  public OldCouponActivity_ViewBinding(OldCouponActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.old_coupon_ac_rv, "field 'mRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.old_coupon_ac_srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_old_coupon_no, "field 'mIvNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldCouponActivity target = this.target;
    // A second unbind throws, because the first call clears target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.smartRefreshLayout = null;
    target.mIvNoData = null;
  }
}
