/*
 * Fills the three TextView fields of an AgentAdapter.ViewHolder from its row view by resource ID,
 * and nulls them on unbind. Each lookup is required and type-checked, so item_agent must contain
 * all three IDs as TextViews. After one unbind the target reference is gone and a second call
 * throws.
 */
package com.solrator.solrator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class AgentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; null after unbind.
   */
  private AgentAdapter.ViewHolder target;

  @UiThread
  public AgentAdapter$ViewHolder_ViewBinding(AgentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_agent_tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.item_agent_tv_phone, "field 'tvPhone'", TextView.class);
    // The label whose text and color AgentAdapter sets from the agent's status code.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.item_agent_tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind is caught by the check above.
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvStatus = null;
  }
}
