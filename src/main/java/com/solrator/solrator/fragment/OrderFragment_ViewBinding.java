/*
 * Binds OrderFragment's views to its inflated layout. The constructor looks up each required view
 * by id and assigns the typed fields on the target. It puts a debouncing click listener on the
 * repayment button that forwards to goToRepayment. It also gathers eight TextViews into mTvs in
 * the order handleResult indexes them. unbind clears the fields and the listener, and can run only
 * once.
 */
package com.solrator.solrator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its "already cleared" marker.
   */
  private OrderFragment target;

  /**
   * Kept only so unbind can remove the click listener from the repayment button.
   */
  private View viewRepayment;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes findRequiredViewAsType fail at once, naming the
    // field.
    target.mIvHaveBg = Utils.findRequiredViewAsType(source, R.id.fragment_order_iv_have_bg, "field 'mIvHaveBg'", ImageView.class);
    target.mIvNoBg = Utils.findRequiredViewAsType(source, R.id.fragment_order_iv_no_bg, "field 'mIvNoBg'", ImageView.class);
    target.mLlTopHave = Utils.findRequiredViewAsType(source, R.id.fragment_order_ll_top_have, "field 'mLlTopHave'", LinearLayout.class);
    target.mLlBottomHave = Utils.findRequiredViewAsType(source, R.id.fragment_order_ll_bottom_have, "field 'mLlBottomHave'", LinearLayout.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_principal_money, "field 'mTvMoney'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_status, "field 'mTvStatus'", TextView.class);
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'mSrl'", SmartRefreshLayout.class);
    // The repayment button is a click target only; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.fragment_order_btn_repayment, "method 'goToRepayment'");
    viewRepayment = view;
    // The debouncing listener ignores a second tap until its posted reset has run, so a double tap
    // cannot open AffirmRepayActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToRepayment(v);
      }
    });
    // The list is built in this exact order, which gives the indices 0 to 7 that handleResult
    // relies on; changing the order here moves data into the wrong TextView.
    target.mTvs = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_should_repay, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_overdue_fine, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_management_cost, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_should_repay_money, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_time_limit, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_bank_type, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_refund_time, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.fragment_order_tv_time_quantum, "field 'mTvs'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind throws here instead of reaching the listener removal on a nulled view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no views after its view is torn down.
    target.mIvHaveBg = null;
    target.mIvNoBg = null;
    target.mLlTopHave = null;
    target.mLlBottomHave = null;
    target.mTvMoney = null;
    target.mTvStatus = null;
    target.mSrl = null;
    target.mTvs = null;

    // The anonymous listener captures the fragment, so it is detached before the button reference
    // is dropped.
    viewRepayment.setOnClickListener(null);
    viewRepayment = null;
  }
}
