/*
 * Fills the title TextView and separator View of a MeAdapter.ViewHolder from its row view by
 * resource ID, and nulls both on unbind. The title lookup is type-checked while the separator is
 * taken as a plain View. A second unbind throws because target is already cleared.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class MeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null after unbind.
   */
  private MeAdapter.ViewHolder target;

  @UiThread
  public MeAdapter$ViewHolder_ViewBinding(MeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.item_me_tv_title, "field 'mTvTitle'", TextView.class);
    // Separator that MeAdapter hides on the last row and resizes at positions 2 and 4.
    target.mViewLinea = Utils.findRequiredView(source, R.id.item_me_view_line, "field 'mViewLinea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mViewLinea = null;
  }
}
