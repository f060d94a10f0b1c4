/*
 * Looks up the two text views and the untyped item_setting_view of a settings row by resource id
 * and stores them in the holder, then nulls them in unbind. That view is fetched with
 * findRequiredView, without a type cast, because the holder keeps it as a plain View. A second
 * unbind throws IllegalStateException.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class SettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.ViewHolder target;

  @UiThread
  public SettingAdapter$ViewHolder_ViewBinding(SettingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_setting_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_setting_tv_content, "field 'tvContent'", TextView.class);
    target.view = Utils.findRequiredView(source, R.id.item_setting_view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.view = null;
  }
}
