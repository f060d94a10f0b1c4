/*
 * Connects UserVerifyActivity's layout views to its fields. The constructor looks up the list, the
 * confirm button and the notice text in source by id, failing if any is missing, and routes button
 * clicks through a debouncing listener to btnSureClick. unbind reverses this by clearing the
 * fields and the click listener.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class UserVerifyActivity_ViewBinding implements Unbinder {
    private UserVerifyActivity activity;
    private View btnSureView;

    @UiThread
    public UserVerifyActivity_ViewBinding(UserVerifyActivity activity, View source) {
        this.activity = activity;
        activity.mRv = Utils.findRequiredViewAsType(source, R.id.user_verify_ac_rv, "field 'mRv'", RecyclerView.class);
        View btnSureView = Utils.findRequiredView(source, R.id.user_verify_ac_btn_sure, "field 'mBtnSure' and method 'btnSureClick'");
       activity.mBtnSure = Utils.castView(btnSureView, R.id.user_verify_ac_btn_sure, "field 'mBtnSure'", Button.class);
        this.btnSureView = btnSureView;
        btnSureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.btnSureClick(v);
            }
        });
       activity.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_user_verify_notice, "field 'mTvNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserVerifyActivity target = this.activity;
        // activity doubles as the "still bound" flag. It is nulled right after this check, so a
        // second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.mRv = null;
        target.mBtnSure = null;
        target.mTvNotice = null;
        this.btnSureView.setOnClickListener(null);
        this.btnSureView = null;
    }
}
