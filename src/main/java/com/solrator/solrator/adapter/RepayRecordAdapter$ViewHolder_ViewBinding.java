/*
 * Binds a repay-record row holder to the same item_rent_record ids used by the rent-record rows,
 * finding six text views by id and storing each in a holder field, and nulls them in unbind.
 * tvTotalMoney takes the total-money id and tvManageMoney the manager-money id. unbind clears the
 * saved target before the fields, so a second call throws IllegalStateException instead of running
 * twice.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class RepayRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RepayRecordAdapter.ViewHolder target;

  @UiThread
  public RepayRecordAdapter$ViewHolder_ViewBinding(RepayRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These ids come from the item_rent_record layout, so changing that layout affects both record
    // lists.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_time, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_status, "field 'tvStatus'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvManageMoney = Utils.findRequiredViewAsType(source, R.id.item_rent_record_tv_manager_money, "field 'tvManageMoney'", TextView.class);
    target.tvLateMoney = Utils.findRequiredViewAsType(source, R.id.item_rent_record_late_money, "field 'tvLateMoney'", TextView.class);
    target.tvPrincipal = Utils.findRequiredViewAsType(source, R.id.item_rent_record_principal, "field 'tvPrincipal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepayRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStatus = null;
    target.tvTotalMoney = null;
    target.tvManageMoney = null;
    target.tvLateMoney = null;
    target.tvPrincipal = null;
  }
}
