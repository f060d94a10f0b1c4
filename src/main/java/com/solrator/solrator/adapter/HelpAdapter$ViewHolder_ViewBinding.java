/*
 * Fills the single ImageView field iv of a HelpAdapter.ViewHolder from its row view, and nulls it
 * on unbind. The lookup is required and type-checked. A second unbind throws because target is
 * already null.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class HelpAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null after unbind.
   */
  private HelpAdapter.ViewHolder target;

  @UiThread
  public HelpAdapter$ViewHolder_ViewBinding(HelpAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if item_help_iv lacks this ID as an ImageView.
    target.iv = Utils.findRequiredViewAsType(source, R.id.item_help_iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
