/*
 * Connects ChangePhoneActivity to its layout: it finds each view by id in source, assigns the
 * annotated fields, and routes the code button and confirm button clicks to getVerificationCode
 * and btnSureClick. Required lookups throw if an id is missing or has the wrong type, so a layout
 * change surfaces at bind time. unbind reverses every assignment and listener.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    private ChangePhoneActivity target;

    /**
     * Kept only so unbind can remove the click listeners these views hold.
     */
    private View getCodeView;
    private View sureButton;

    @UiThread
    public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
        this.target = target;

        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.change_phone_ac_et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.change_phone_ac_et_code, "field 'mEtCode'", EditText.class);
        // The code button is looked up once and used both as the mTvGetVerifyCode field and as the
        // click source.
        View view = Utils.findRequiredView(source, R.id.change_phone_ac_tv_get_code, "field 'mTvGetVerifyCode' and method 'getVerificationCode'");
        target.mTvGetVerifyCode = Utils.castView(view, R.id.change_phone_ac_tv_get_code, "field 'mTvGetVerifyCode'", TextView.class);
        getCodeView = view;
        // The debouncing listener ignores repeat taps in quick succession, so a double tap does
        // not send two SMS requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVerificationCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_phone_ac_btn_sure, "method 'btnSureClick'");
        sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnSureClick(v);
            }
        });
    }

    /**
     * A second call throws because target is already null; clearing the fields and listeners stops
     * the views from holding on to the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mEtPhone = null;
        t.mEtCode = null;
        t.mTvGetVerifyCode = null;

        getCodeView.setOnClickListener(null);
        getCodeView = null;
        sureButton.setOnClickListener(null);
        sureButton = null;
    }
}
