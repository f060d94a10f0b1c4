/*
 * Connects AddBankActivity's annotated fields and handlers to its layout: the constructor looks up
 * each required view, stores it on the target and attaches listeners that forward to addBank,
 * cbCheckChanged and showNotice. unbind reverses this and may run only once.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class AddBankActivity_ViewBinding implements Unbinder {
  private AddBankActivity target;

  /**
   * Views that received listeners are kept so unbind can detach them.
   */
  private View viewAddBank;

  private View viewCheckBox;

  private View viewNotice;

  @UiThread
  public AddBankActivity_ViewBinding(final AddBankActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when a view is missing or of another type; the quoted text
    // names the field or method in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.add_bank_ac_tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_bank_ac_btn_add_bank, "field 'mBtnSure' and method 'addBank'");
    target.mBtnSure = Utils.castView(view, R.id.add_bank_ac_btn_add_bank, "field 'mBtnSure'", Button.class);
    viewAddBank = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled, so a quick double tap does not send two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBank(v);
      }
    });
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.add_bank_ac_tv_protocol, "field 'mTvProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_add_bank, "method 'cbCheckChanged'");
    viewCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.cbCheckChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_bank_ac_iv_notice, "method 'showNotice'");
    viewNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNotice(v);
      }
    });
    // Array order fixes the mEts indices: 0 name, 1 ID number, 2 card number, 3 phone, as
    // readInputs expects.
    target.mEts = Utils.listOf(new EditText[]{
        Utils.findRequiredViewAsType(source, R.id.add_bank_ac_et_name, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.add_bank_ac_et_id_num, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.add_bank_ac_et_bank_num, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.add_bank_ac_et_phone, "field 'mEts'", EditText.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankActivity target = this.target;
    // target is nulled by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnSure = null;
    target.mTvProtocol = null;
    target.mEts = null;

    // Listeners are removed so these views stop calling into the released activity.
    viewAddBank.setOnClickListener(null);
    viewAddBank = null;
    ((CompoundButton) viewCheckBox).setOnCheckedChangeListener(null);
    viewCheckBox = null;
    viewNotice.setOnClickListener(null);
    viewNotice = null;
  }
}
