/*
 * Binds RentRecordActivity's three view fields to the views with matching ids under the given
 * root: the order RecyclerView, the SmartRefreshLayout and the no-data ImageView. It clears them
 * again on unbind. findRequiredViewAsType fails if a view is missing or has another type. unbind
 * throws IllegalStateException on a second call, because the first call set target to null.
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

public class RentRecordActivity_ViewBinding implements Unbinder {
	private RentRecordActivity target;

	@UiThread
	public RentRecordActivity_ViewBinding(RentRecordActivity target, View source) {
		this.target = target;

		target.mRv = Utils.findRequiredViewAsType(source, R.id.rent_record_ac_rv, "field 'mRv'", RecyclerView.class);
		target.mSrl = Utils.findRequiredViewAsType(source, R.id.rent_record_ac_srl, "field 'mSrl'", SmartRefreshLayout.class);
		target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_rent_record_no, "field 'mIvNoData'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RentRecordActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mRv = null;
		target.mSrl = null;
		target.mIvNoData = null;
	}
}
