/*
 * Binds the image view of UserFaceActivity1 and sends clicks on the verify button to verifyFace.
 * unbind clears the image field and detaches the click listener. Calling unbind a second time
 * throws IllegalStateException.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class UserFaceActivity1_ViewBinding implements Unbinder {
  private UserFaceActivity1 target;

  /**
   * Kept so that unbind can remove the listener from the same button view.
   */
  private View viewVerifyFace;

  @UiThread
  public UserFaceActivity1_ViewBinding(final UserFaceActivity1 target, View source) {
    this.target = target;

    View view;
    target.mIvShow = Utils.findRequiredViewAsType(source, R.id.user_face_ac_iv_show, "field 'mIvShow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.user_face_ac_btn, "method 'verifyFace'");
    viewVerifyFace = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not start two
    // permission checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.verifyFace(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    UserFaceActivity1 target = this.target;
    // A null target means unbind has already run, so a repeat call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvShow = null;

    viewVerifyFace.setOnClickListener(null);
    viewVerifyFace = null;
  }
}
