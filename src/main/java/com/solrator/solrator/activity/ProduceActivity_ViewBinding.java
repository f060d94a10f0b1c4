/*
 * Connects the views of ProduceActivity to its layout and later disconnects them. The constructor
 * finds two LabelsView widgets, several text views and the confirm button by id and stores them in
 * the target's fields. The confirm button and the bank row are wired to applyMoney and selectBank
 * through debounced click listeners, and the checkbox to cbCheckChanged. unbind reverses this,
 * clearing the fields and listeners, and throws IllegalStateException on a second call.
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

import com.donkingliang.labels.LabelsView;
import com.solrator.solrator.R;

public class ProduceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value makes a repeated unbind fail.
   */
  private ProduceActivity target;

  /**
   * The listener-bearing views are kept only so that unbind can detach them.
   */
  private View viewBtnSure;

  private View viewCheckBox;

  private View viewBankLayout;

  @UiThread
  public ProduceActivity_ViewBinding(final ProduceActivity target, View source) {
    this.target = target;

    View view;
    // Both label fields must exist in the layout as LabelsView, or the lookup throws and names the
    // field.
    target.mLabelsViewOpen = Utils.findRequiredViewAsType(source, R.id.produce_labels_sel, "field 'mLabelsViewOpen'", LabelsView.class);
    target.mLabelsViewClose = Utils.findRequiredViewAsType(source, R.id.produce_labels_unsel, "field 'mLabelsViewClose'", LabelsView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.produce_ac_tv_days, "field 'mTvDays'", TextView.class);
    target.mTvShouldRepayMoney = Utils.findRequiredViewAsType(source, R.id.produce_ac_tv_should_repay, "field 'mTvShouldRepayMoney'", TextView.class);
    // The id produce_ac_tv_time is also used by ProduceActivity2, where it feeds a field with a
    // different name.
    target.mTvRepayTime = Utils.findRequiredViewAsType(source, R.id.produce_ac_tv_time, "field 'mTvRepayTime'", TextView.class);
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.produce_ac_tv_bank, "field 'mTvBank'", TextView.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.logon_ac_tv_service, "field 'mTvProtocol'", TextView.class);
    // The confirm button is found once, cast to Button for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.produce_ac_btn_sure, "field 'mBtnSure' and method 'applyMoney'");
    target.mBtnSure = Utils.castView(view, R.id.produce_ac_btn_sure, "field 'mBtnSure'", Button.class);
    viewBtnSure = view;
    // Debouncing drops a click that comes right after another, so a quick double tap calls
    // applyMoney once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.applyMoney(clicked);
      }
    });
    // The checkbox is not stored in the target; only its check listener is attached.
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
    ProduceActivity target = this.target;
    // Throws rather than ignoring a second call, because the views were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelsViewOpen = null;
    target.mLabelsViewClose = null;
    target.mTvDays = null;
    target.mTvShouldRepayMoney = null;
    target.mTvRepayTime = null;
    target.mTvBank = null;
    target.mTvProtocol = null;
    target.mBtnSure = null;

    // Detaching the listeners stops these views from keeping a reference to the activity.
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    ((CompoundButton) viewCheckBox).setOnCheckedChangeListener(null);
    viewCheckBox = null;
    viewBankLayout.setOnClickListener(null);
    viewBankLayout = null;
  }
}
