/*
 * Connects the views of ProduceActivity2 to its layout and later disconnects them. The constructor
 * finds each required view by id, assigns it to the target's field, and wires the confirm button
 * and the bank row to applyMoney and selectBank through debounced click listeners, and the
 * checkbox to cbCheckChanged. unbind nulls those fields, removes the listeners, and throws
 * IllegalStateException if it is called a second time.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class ProduceActivity2_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value means the bindings are already released.
   */
  private ProduceActivity2 target;

  /**
   * These views are kept only so that unbind can detach the listeners set on them.
   */
  private View viewBtnSure;

  private View viewCheckBox;

  private View viewBankLayout;

  @UiThread
  public ProduceActivity2_ViewBinding(final ProduceActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_produce_rent_money, "field 'mTvMoney'", TextView.class);
    target.mTvDecs = Utils.findRequiredViewAsType(source, R.id.tv_produce_decs, "field 'mTvDecs'", TextView.class);
    target.mTvRentPeriod = Utils.findRequiredViewAsType(source, R.id.tv_produce_rent_period, "field 'mTvRentPeriod'", TextView.class);
    // The confirm button is both a field and a click target, so it is found once, cast to Button,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.produce_ac_btn_sure, "field 'mBtnSure' and method 'applyMoney'");
    target.mBtnSure = Utils.castView(view, R.id.produce_ac_btn_sure, "field 'mBtnSure'", Button.class);
    viewBtnSure = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap calls applyMoney once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.applyMoney(clicked);
      }
    });
    target.mTvRentTime = Utils.findRequiredViewAsType(source, R.id.produce_ac_tv_time, "field 'mTvRentTime'", TextView.class);
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.produce_ac_tv_bank, "field 'mTvBank'", TextView.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.logon_ac_tv_service, "field 'mTvProtocol'", TextView.class);
    // The checkbox has no field; only its check listener is bound.
    view = Utils.findRequiredView(source, R.id.cb_produce, "method 'cbCheckChanged'");
    viewCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.cbCheckChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.produce_ac_rl_bank, "method 'selectBank'");
    viewBankLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectBank(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProduceActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMoney = null;
    target.mTvDecs = null;
    target.mTvRentPeriod = null;
    target.mBtnSure = null;
    target.mTvRentTime = null;
    target.mTvBank = null;
    target.mTvProtocol = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the anonymous classes.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    ((CompoundButton) viewCheckBox).setOnCheckedChangeListener(null);
    viewCheckBox = null;
    viewBankLayout.setOnClickListener(null);
    viewBankLayout = null;
  }
}
