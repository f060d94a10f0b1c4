/*
 * Connects UserContactActivity's views to its fields and its click handler. The constructor looks
 * up every required view in source, fills mBtnSure and the mEts list, and routes sure-button
 * clicks to btnSureClick. unbind undoes all of it. The constructor runs once per target, and
 * unbind may run only once after it.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class UserContactActivity_ViewBinding implements Unbinder {
  private UserContactActivity target;

  /**
   * Kept only so unbind can detach the click listener that the constructor set.
   */
  private View sureButton;

  @UiThread
  public UserContactActivity_ViewBinding(final UserContactActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when source's layout lacks this view.
    view = Utils.findRequiredView(source, R.id.user_contact_ac_btn_sure, "field 'mBtnSure' and method 'btnSureClick'");
    target.mBtnSure = Utils.castView(view, R.id.user_contact_ac_btn_sure, "field 'mBtnSure'", Button.class);
    sureButton = view;
    // The debouncing listener drops further clicks until a runnable it posts has run, so a quick
    // double tap calls btnSureClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSureClick(v);
      }
    });
    // The order fixes each EditText's index in mEts: 0 and 1 are the father's name and mobile, 2
    // and 3 the mother's, 4 to 6 the first friend's name, relation and mobile, and 7 to 9 the
    // second friend's. Code that reads mEts by position depends on this order.
    target.mEts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_father_name, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_father_mobile, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_mother_name, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_mother_mobile, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_friend_name_one, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_friend_relation_one, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_friend_mobile_one, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_friend_name_two, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_friend_relation_two, "field 'mEts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.user_contact_ac_et_friend_mobile_two, "field 'mEts'", EditText.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserContactActivity target = this.target;
    // A second unbind fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSure = null;
    target.mEts = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the activity reachable.
    sureButton.setOnClickListener(null);
    sureButton = null;
  }
}
