/*
 * Fills HomeFragment's package-private view fields from a source view and routes two clicks to its
 * methods. Each lookup requires the id to exist and the view to have the declared type, or the
 * constructor throws. The two clicked views are also kept in this binding, so unbind() can detach
 * their listeners after the fragment's fields are cleared.
 */
package com.solrator.solrator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds views into target and attaches the click handlers; unbind() undoes both and may run only once.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The apply button has no field in HomeFragment, so applyView is the only reference unbind() has
   * to it.
   */
  private View introduceView;
  private View applyView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mLlTop = Utils.findRequiredViewAsType(source, R.id.fragment_home_rl_top, "field 'mLlTop'", RelativeLayout.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.fragment_home_iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.fragment_home_tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.fragment_home_tv_type, "field 'mTvType'", TextView.class);
    target.mTvRom = Utils.findRequiredViewAsType(source, R.id.fragment_home_tv_rom, "field 'mTvRom'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.fragment_home_iv_introduce, "field 'mIvIntroduce' and method 'goToIntroduce'");
    target.mIvIntroduce = Utils.castView(view, R.id.fragment_home_iv_introduce, "field 'mIvIntroduce'", ImageView.class);
    introduceView = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the view runs, so
    // a quick double tap calls goToIntroduce once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToIntroduce(v);
      }
    });
    target.mSrl = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mSrl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_home_btn_apply_money, "method 'applyMoney'");
    applyView = view;
    // The same debouncing applies to the apply button, so a double tap does not start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyMoney(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.mLlTop = null;
    target.mIvBg = null;
    target.mTvMoney = null;
    target.mTvType = null;
    target.mTvRom = null;
    target.mIvIntroduce = null;
    target.mSrl = null;

    // Removing the listeners drops the references that the anonymous click handlers hold to the
    // fragment.
    introduceView.setOnClickListener(null);
    introduceView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
