/*
 * Connects AuditActivity's annotated fields to the views in its inflated layout, and releases them
 * again. The constructor looks up each id in the source view and assigns it to the matching field
 * on the target. unbind clears those fields and forgets the target.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class AuditActivity_ViewBinding implements Unbinder {
  private AuditActivity target;

  @UiThread
  public AuditActivity_ViewBinding(AuditActivity target, View source) {
    this.target = target;

    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.audit_ac_status, "field 'mTvStatus'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_money, "field 'mTvMoney'", TextView.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.audit_ac_rv2, "field 'mRl'", RelativeLayout.class);
    target.mIvNo = Utils.findRequiredViewAsType(source, R.id.audit_ac_iv_no, "field 'mIvNo'", ImageView.class);
    target.mLlHave = Utils.findRequiredViewAsType(source, R.id.audit_ac_ll_have, "field 'mLlHave'", LinearLayout.class);
    target.mTvBank = Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_bank, "field 'mTvBank'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_time, "field 'mTvTime'", TextView.class);
    target.mTvcontent1 = Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_content1, "field 'mTvcontent1'", TextView.class);
    target.mTvcontent2 = Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_content2, "field 'mTvcontent2'", TextView.class);
    // Builds the lists in the order the ids are listed, which is the order showStatus relies on
    // when it indexes mTvs and mIvs.
    target.mTvs = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_upload0, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_upload1, "field 'mTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.audit_ac_tv_upload2, "field 'mTvs'", TextView.class));
    target.mIvs = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.audit_ac_iv0, "field 'mIvs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.audit_ac_iv1, "field 'mIvs'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStatus = null;
    target.mTvMoney = null;
    target.mRl = null;
    target.mIvNo = null;
    target.mLlHave = null;
    target.mTvBank = null;
    target.mTvTime = null;
    target.mTvcontent1 = null;
    target.mTvcontent2 = null;
    target.mTvs = null;
    target.mIvs = null;
  }
}
