/*
 * Looks up the three child views of a verification row by resource id and stores each one in the
 * given holder, then nulls those fields again in unbind. The saved target is cleared before the
 * fields, so a second unbind finds null and throws IllegalStateException.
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

public class MyVerifyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyVerifyAdapter.ViewHolder target;

  @UiThread
  public MyVerifyAdapter$ViewHolder_ViewBinding(MyVerifyAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is missing from the row
    // or is of another view type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.item_verify_iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_verify_tv_type, "field 'tvType'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_verify_tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVerifyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvType = null;
    target.tvStatus = null;
  }
}
