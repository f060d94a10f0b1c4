/*
 * Binds SplashActivity's skip text as both the mTvEnter field and the click source for enterHome;
 * unbind clears the field and the listener and throws if called twice.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View enterView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click binding, and castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.splash_ac_tv_enter, "field 'mTvEnter' and method 'enterHome'");
    target.mTvEnter = Utils.castView(view, R.id.splash_ac_tv_enter, "field 'mTvEnter'", TextView.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Nulling the target before clearing the rest makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEnter = null;

    enterView.setOnClickListener(null);
    enterView = null;
  }
}
