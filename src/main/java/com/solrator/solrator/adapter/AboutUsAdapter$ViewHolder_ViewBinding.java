/*
 * Fills the view fields of an AboutUsAdapter.ViewHolder from its row view by resource ID, and
 * nulls them again on unbind. The constructor runs on the UI thread and must finish before the
 * holder touches tvTitle, tvContent or view. unbind works once; a second call finds target already
 * null and throws.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class AboutUsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AboutUsAdapter.ViewHolder target;

  @UiThread
  public AboutUsAdapter$ViewHolder_ViewBinding(AboutUsAdapter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup: a missing ID or a view that is not a TextView makes binding fail here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_setting_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_setting_tv_content, "field 'tvContent'", TextView.class);
    // Looked up as a plain View with no type check; AboutUsAdapter reshapes it at position 1.
    target.view = Utils.findRequiredView(source, R.id.item_setting_view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the IllegalStateException check above catches every later
    // call.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.view = null;
  }
}
