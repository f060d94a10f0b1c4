/*
 * Binds the form views of UserInfoActivity and routes their clicks. The name and ID rows and
 * inputs are plain fields. The front and back images both call selectImage, the address text calls
 * selectAdd, and the confirm button calls btnSureClick. Eight rows share selectClick, and their
 * text views are gathered into the ordered list mTvs, while six inputs are gathered into mEts.
 * unbind nulls every field it set and detaches all twelve click listeners. Calling unbind a second
 * time throws IllegalStateException.
 */
package com.solrator.solrator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrator.solrator.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this first, so a null value marks the bindings as already released.
   */
  private UserInfoActivity target;

  /**
   * Each clicked view is kept in one of these fields so that unbind can detach its listener, even
   * when the activity holds no field for that view.
   */
  private View viewDomicile;

  private View viewFront;

  private View viewBack;

  private View viewAddress;

  private View viewSure;

  private View viewEducation;

  private View viewMarriage;

  private View viewWork;

  private View viewWork1;

  private View viewSalary;

  private View viewSocial;

  private View viewAccumulation;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an error naming the field when an id is missing or the
    // view has the wrong type, so every id here must exist in the layout.
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.user_info_ac_rl_name, "field 'mRlName'", LinearLayout.class);
    target.mRlIdnum = Utils.findRequiredViewAsType(source, R.id.user_info_ac_idnum, "field 'mRlIdnum'", LinearLayout.class);
    target.mViewName = Utils.findRequiredView(source, R.id.user_info_ac_view_name, "field 'mViewName'");
    target.mViewIdnum = Utils.findRequiredView(source, R.id.user_info_ac_view_idnum, "field 'mViewIdnum'");
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_name, "field 'mEtName'", EditText.class);
    target.mEtIdnum = Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_idnum, "field 'mEtIdnum'", EditText.class);
    // The front and back images share selectImage, so the activity can tell them apart only by the
    // ImageView it is passed.
    view = Utils.findRequiredView(source, R.id.user_info_ac_iv_front, "field 'mIvFront' and method 'selectImage'");
    // castView reuses the view found just above, so one lookup serves both the field and the
    // listener.
    target.mIvFront = Utils.castView(view, R.id.user_info_ac_iv_front, "field 'mIvFront'", ImageView.class);
    viewFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked View to ImageView to fit the parameter type of selectImage.
        target.selectImage(Utils.castParam(v, "doClick", 0, "selectImage", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_iv_back, "field 'mIvBack' and method 'selectImage'");
    target.mIvBack = Utils.castView(view, R.id.user_info_ac_iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectImage(Utils.castParam(v, "doClick", 0, "selectImage", 0, ImageView.class));
      }
    });
    // The address text is both a field and the trigger for selectAdd, which receives it as a
    // TextView.
    view = Utils.findRequiredView(source, R.id.user_info_ac_tv_address, "field 'mTvAdd' and method 'selectAdd'");
    target.mTvAdd = Utils.castView(view, R.id.user_info_ac_tv_address, "field 'mTvAdd'", TextView.class);
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAdd(Utils.castParam(v, "doClick", 0, "selectAdd", 0, TextView.class));
      }
    });
    // The confirm button is stored as a field as well as wired to btnSureClick, so the activity
    // can reach it outside the click.
    view = Utils.findRequiredView(source, R.id.user_info_ac_btn_sure, "field 'btnSure' and method 'btnSureClick'");
    target.btnSure = Utils.castView(view, R.id.user_info_ac_btn_sure, "field 'btnSure'", Button.class);
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSureClick(Utils.castParam(v, "doClick", 0, "btnSureClick", 0, Button.class));
      }
    });
    // The eight selectable rows have no activity field; each passes the raw View to selectClick,
    // so the activity knows which row was tapped only from that view.
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_education, "method 'selectClick'");
    viewEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_marriage, "method 'selectClick'");
    viewMarriage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_work, "method 'selectClick'");
    viewWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_work1, "method 'selectClick'");
    viewWork1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_salary, "method 'selectClick'");
    viewSalary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_social, "method 'selectClick'");
    viewSocial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_accumulation, "method 'selectClick'");
    viewAccumulation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    // Domicile is bound last, which matches its text view sitting at the end of mTvs.
    view = Utils.findRequiredView(source, R.id.user_info_ac_rl_domicile, "method 'selectClick'");
    viewDomicile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectClick(v);
      }
    });
    // The order here sets the list: index 0 is education, then marriage, work, work1, salary,
    // social and accumulation, and index 7 is domicile. Reordering these lines changes which text
    // view each index reaches.
    target.mTvs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_education, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_marriage, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_work, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_work1, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_salary, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_social, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_accumulation, "field 'mTvs'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_tv_domicile, "field 'mTvs'", TextView.class));
    // The inputs are listed in the order of their id suffixes qq, wechat, alipay, email, location
    // and phone, so index 0 is the qq input and index 5 the phone input.
    target.mEts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_qq, "field 'mEts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_wechat, "field 'mEts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_alipay, "field 'mEts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_email, "field 'mEts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_location, "field 'mEts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.user_info_ac_et_phone, "field 'mEts'", EditText.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // target was nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds its views after
    // unbinding.
    target.mRlName = null;
    target.mRlIdnum = null;
    target.mViewName = null;
    target.mViewIdnum = null;
    target.mEtName = null;
    target.mEtIdnum = null;
    target.mIvFront = null;
    target.mIvBack = null;
    target.mTvAdd = null;
    target.btnSure = null;
    target.mTvs = null;
    target.mEts = null;

    // Each anonymous listener captures the target, so all twelve are detached before the view
    // references are dropped.
    viewFront.setOnClickListener(null);
    viewFront = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewSure.setOnClickListener(null);
    viewSure = null;
    viewEducation.setOnClickListener(null);
    viewEducation = null;
    viewMarriage.setOnClickListener(null);
    viewMarriage = null;
    viewWork.setOnClickListener(null);
    viewWork = null;
    viewWork1.setOnClickListener(null);
    viewWork1 = null;
    viewSalary.setOnClickListener(null);
    viewSalary = null;
    viewSocial.setOnClickListener(null);
    viewSocial = null;
    viewAccumulation.setOnClickListener(null);
    viewAccumulation = null;
    viewDomicile.setOnClickListener(null);
    viewDomicile = null;
  }
}
