/*
 * Binds the five row fields of UserVerifyAdapter's holder to the views of an inflated
 * item_verification layout, and releases them again. The holder's ButterKnife.bind call reaches
 * the constructor, which fills all five fields from source. unbind later sets them to null and can
 * succeed only once per binding.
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

public class UserVerifyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserVerifyAdapter.ViewHolder target;

  @UiThread
  public UserVerifyAdapter$ViewHolder_ViewBinding(UserVerifyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if its id is missing from source
    // or the view has another class, so the layout must hold all five ids.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.item_verification_iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.item_verification_tv_type, "field 'tvType'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.item_verification_tv_explain, "field 'tvExplain'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.item_verification_tv_result, "field 'tvResult'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_verification_tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVerifyAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvType = null;
    target.tvExplain = null;
    target.tvResult = null;
    target.tvStatus = null;
  }
}
