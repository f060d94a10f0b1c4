/*
 * Connects MeFragment's annotated fields and click handlers to its inflated layout. The
 * constructor looks up each required view by id in source and assigns the typed fields on the
 * target. It also installs debouncing click listeners that forward to goToOrder, goToCoupon,
 * toSetting and toMyAgent. The views that carry listeners are kept in this object's own fields so
 * that unbind can detach them. unbind works once, and a second call throws IllegalStateException.
 */
package com.solrator.solrator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.jiacaizichan.baselibrary.customview.MyTextView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its "already cleared" marker.
   */
  private MeFragment target;

  private View viewOrder;

  private View viewCoupon;

  private View viewSetting;

  private View viewInvitation;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is absent from the
    // layout or the view has another type.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.fragment_me_rv, "field 'mRv'", RecyclerView.class);
    // The order view is both a field and a click target, so it is looked up once, cast for the
    // field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.fragment_me_my_tv_order, "field 'myTvOrder' and method 'goToOrder'");
    target.myTvOrder = Utils.castView(view, R.id.fragment_me_my_tv_order, "field 'myTvOrder'", MyTextView.class);
    viewOrder = view;
    // DebouncingOnClickListener ignores further clicks until its reset posted to the main thread
    // has run, so a quick double tap gives one goToOrder call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToOrder(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_my_tv_coupon, "field 'myTvCoupon' and method 'goToCoupon'");
    target.myTvCoupon = Utils.castView(view, R.id.fragment_me_my_tv_coupon, "field 'myTvCoupon'", MyTextView.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToCoupon(v);
      }
    });
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.fragment_me_tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    // The setting and invitation views are click targets only, so no field on the fragment
    // receives them.
    view = Utils.findRequiredView(source, R.id.fragment_me_ll_setting, "method 'toSetting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_me_iv_invitation, "method 'toMyAgent'");
    viewInvitation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMyAgent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference views already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so any later unbind hits the guard above.
    this.target = null;

    target.mRv = null;
    target.myTvOrder = null;
    target.myTvCoupon = null;
    target.mTvPhoneNum = null;

    // Each anonymous listener captures the fragment, so it is removed before the view reference is
    // dropped; otherwise the views would keep the fragment reachable.
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewInvitation.setOnClickListener(null);
    viewInvitation = null;
  }
}
