/*
 * Finds each child view of a receive-account row by resource id and stores it in the matching
 * holder field, then nulls every one of those fields in unbind. The saved target guards unbind: it
 * is cleared before the fields, so a second call finds null and throws IllegalStateException.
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

public class ReceiveAccountAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReceiveAccountAdapter.ViewHolder target;

  @UiThread
  public ReceiveAccountAdapter$ViewHolder_ViewBinding(ReceiveAccountAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.item_receive_account_iv_bg, "field 'ivBg'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.item_receive_account_iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_receive_account_tv_type, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_receive_account_tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.item_receive_account_tv_num, "field 'tvNum'", TextView.class);
    // The default label's id uses the item_receive_ prefix, not item_receive_account_ like the
    // other ids here, so a layout rename must keep this id.
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.item_receive_tv_default, "field 'tvDefault'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveAccountAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivLogo = null;
    target.tvType = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvDefault = null;
  }
}
