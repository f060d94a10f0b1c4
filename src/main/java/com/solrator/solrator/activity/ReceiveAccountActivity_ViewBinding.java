/*
 * Connects ReceiveAccountActivity's mRv field to the RecyclerView with id receive_account_ac_rv
 * inside the given root view, and clears it again on unbind. Utils.findRequiredViewAsType fails if
 * that view is absent or of another type, and a second unbind throws IllegalStateException because
 * target is already null.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class ReceiveAccountActivity_ViewBinding implements Unbinder {
	private ReceiveAccountActivity target;

	@UiThread
	public ReceiveAccountActivity_ViewBinding(ReceiveAccountActivity target, View source) {
		this.target = target;

		target.mRv = Utils.findRequiredViewAsType(source, R.id.receive_account_ac_rv, "field 'mRv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ReceiveAccountActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mRv = null;
	}
}
