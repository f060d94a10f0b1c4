/*
 * Finds the six text views of a rent-record row by resource id and stores each in its holder
 * field, clearing them again in unbind. Field names and ids do not match one to one: tvRealMoney
 * is read from the total-money id and tvPricipal from the principal id, so any rename has to
 * follow the ids. unbind nulls the saved target first, so a repeated call throws
 * IllegalStateException.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class RentRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RentRecordAdapter.ViewHolder target;

  @UiThread
  public RentRecordAdapter$ViewHolder_ViewBinding(RentRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_status, "field 'tvStatus'", TextView.class);
    target.tvRealMoney = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_total_money, "field 'tvRealMoney'", TextView.class);
    // The late-fee id has no tv_ prefix, unlike the other ids here.
    target.tvLateMoney = Utils.findRequiredViewAsType(source, R.id.item_rent_record_late_money, "field 'tvLateMoney'", TextView.class);
    target.tvManagerFee = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_manager_money, "field 'tvManagerFee'", TextView.class);
    target.tvPricipal = Utils.findRequiredViewAsType(source, R.id.item_rent_record_principal, "field 'tvPricipal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.tvRealMoney = null;
    target.tvLateMoney = null;
    target.tvManagerFee = null;
    target.tvPricipal = null;
  }
}
