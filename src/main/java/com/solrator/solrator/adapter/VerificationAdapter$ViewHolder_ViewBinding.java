/*
 * Binds the logo, type and status fields of VerificationAdapter's row holder to views in
 * item_verification, and clears them on unbind. Views are looked up by id in the given source, so
 * that layout must contain all three ids. Unbinding a second time throws IllegalStateException.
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

public class VerificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VerificationAdapter.ViewHolder target;

  @UiThread
  public VerificationAdapter$ViewHolder_ViewBinding(VerificationAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if its id is absent or the view is of another
    // class.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.item_verification_iv_logo, "field 'mIv'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.item_verification_tv_type, "field 'mTvType'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.item_verification_tv_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.mTvType = null;
    target.mTvStatus = null;
  }
}
