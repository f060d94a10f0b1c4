/*
 * Connects AgentActivity to its layout. The constructor finds the list, the refresh layout, the QR
 * image, the empty-state image and the total label, and stores them in the activity's fields. It
 * routes taps on the save view to saveImage through Butterknife's debouncing listener, which drops
 * quick repeat taps. unbind clears those fields and the listener exactly once.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AgentActivity_ViewBinding implements Unbinder {
  private AgentActivity target;

  /**
   * Held so unbind can detach the listener from the same view after target has been cleared.
   */
  private View saveView;

  @UiThread
  public AgentActivity_ViewBinding(final AgentActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.agent_ac_rv, "field 'mRv'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_agent_ac_srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.agent_ac_iv_qrcode, "field 'mIvQrcode'", ImageView.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_agent_no, "field 'mIvNoData'", ImageView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_agent_total, "field 'mTvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agent_ac_tv_save, "method 'saveImage'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call fails
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.smartRefreshLayout = null;
    target.mIvQrcode = null;
    target.mIvNoData = null;
    target.mTvTotal = null;

    // Removing the listener drops the reference to target held by the click callback.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
