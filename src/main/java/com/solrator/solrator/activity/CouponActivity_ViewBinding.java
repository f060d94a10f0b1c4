/*
 * Looks up CouponActivity's list, refresh layout and no-data image by id in source and assigns
 * them to its fields. Each lookup throws if the id is missing or the view has another type. unbind
 * clears the fields, and a second unbind throws. No click listeners are set, so there is nothing
 * else to detach.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponActivity_ViewBinding implements Unbinder {
    private CouponActivity target;

    @UiThread
    public CouponActivity_ViewBinding(CouponActivity target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.coupon_ac_rv, "field 'mRv'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_coupon_ac_srl, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_coupon_no_data, "field 'mIvNoData'", ImageView.class);
    }

    /**
     * After this the activity's view fields are null, so no code may touch them once unbind has
     * run.
     */
    @Override
    @CallSuper
    public void unbind() {
        CouponActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mRv = null;
        t.smartRefreshLayout = null;
        t.mIvNoData = null;
    }
}
