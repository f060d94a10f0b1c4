/*
 * Builds the account screen: a vertical list of five menu rows, plus header views for the phone
 * number, the amount still owed and the coupon count. init gives the RecyclerView a
 * LinearLayoutManager and a MeAdapter built from two parallel arrays, and registers this fragment
 * as the adapter's row-click listener. onItemClick maps a row position to a destination screen.
 * The header values are pushed in through showUserInfo. Each click entry point except goToOrder
 * first asks the host activity whether the user is logged in; if not, it shows a toast and opens
 * LoginActivity instead.
 */
package com.solrator.solrator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.activity.AboutUsActivity;
import com.solrator.solrator.activity.AgentActivity;
import com.solrator.solrator.activity.AuditActivity;
import com.solrator.solrator.activity.CouponActivity;
import com.solrator.solrator.activity.HelpActivity;
import com.solrator.solrator.activity.LoginActivity;
import com.solrator.solrator.activity.MainActivity;
import com.solrator.solrator.activity.ReceiveAccountActivity;
import com.solrator.solrator.activity.SettingActivity;
import com.solrator.solrator.activity.VerifyActivity;
import com.solrator.solrator.adapter.MeAdapter;
import com.jiacaizichan.baselibrary.customview.MyTextView;
import com.jiacaizichan.baselibrary.fragment.BaseFragment;

/**
 * Description : 我的
 */

public class MeFragment extends BaseFragment implements MeAdapter.MyItemViewClickListener{

    /**
     * These views are assigned by MeFragment_ViewBinding when the layout is bound and set back to
     * null by its unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.fragment_me_rv)
    RecyclerView mRv;
    @BindView(R.id.fragment_me_my_tv_order)
    MyTextView myTvOrder;
    @BindView(R.id.fragment_me_my_tv_coupon)
    MyTextView myTvCoupon;
    @BindView(R.id.fragment_me_tv_phone_num)
    TextView mTvPhoneNum;

    private MeAdapter adapter;
    /**
     * titles and icons are parallel arrays: index i of each describes row i, and the case numbers
     * in onItemClick depend on this same order.
     */
    private String[] titles;
    private int[] icons;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void init(Bundle instance) {
        setupRecyclerView();
        setupAdapter();
    }

    private void setupRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(getFragmentContext()));
    }

    private void setupAdapter() {
        // Keep this order in step with onItemClick: 0 audit status, 1 verification, 2 receiving
        // account, 3 help, 4 about us. Both arrays must have the same length, five here.
        titles = new String[]{"审核状态", "我的认证", "收款账户", "帮助中心", "关于我们"};
        icons = new int[]{R.drawable.icon_me_audit, R.drawable.icon_me_verify, R.drawable.icon_me_account, R.drawable.icon_me_help, R.drawable.icon_me_about_us};
        // The adapter gets the arrays themselves, so it reads them when it binds rows.
        adapter = new MeAdapter(getFragmentContext(), titles, icons);
        adapter.setItemClickListener(this);
        mRv.setAdapter(adapter);
    }

    /**
     * Fills the header. A null or empty phone number hides its TextView instead of leaving a blank
     * line.
     */
    public void showUserInfo(String phoneNum, float upRepayMoney, int coupon) {
        if(TextUtils.isEmpty(phoneNum)){
            mTvPhoneNum.setVisibility(View.GONE);
        }else{
            mTvPhoneNum.setVisibility(View.VISIBLE);
            mTvPhoneNum.setText(phoneNum);
        }
        // The float is printed in Java's default form above the label, so 1500 owed shows as
        // "1500.0" on the first line.
        myTvOrder.setText(upRepayMoney + "\n待还金额");
        // A coupon count of 3 shows "3张" on the first line and the coupon label on the second.
        myTvCoupon.setText(coupon + "张\n优惠券");
    }

    @OnClick(R.id.fragment_me_ll_setting)
    public void toSetting(View view) {
        Intent intent = new Intent();
        // Not logged in: the same Intent is pointed at LoginActivity instead, so exactly one
        // screen is started either way.
        if(!mActivity.isLogin()){
            showToast("用户未登录");
            intent.setClass(getFragmentContext(), LoginActivity.class);
        }else {
            intent.setClass(getFragmentContext(), SettingActivity.class);
        }
        startActivity(intent);
    }
    /**
     * 去往我的代理
     */
    @OnClick(R.id.fragment_me_iv_invitation)
    public void toMyAgent(View view) {
        Intent intent = new Intent();
        if(!mActivity.isLogin()){
            showToast("用户未登录");
            intent.setClass(getFragmentContext(), LoginActivity.class);
        }else {
            intent.setClass(getFragmentContext(), AgentActivity.class);
        }
        startActivity(intent);
    }
    /**
     * 去当前优惠券页面
     */
    @OnClick(R.id.fragment_me_my_tv_coupon)
    public void goToCoupon(View view) {
        Intent intent = new Intent();
        if(!mActivity.isLogin()){
            showToast("用户未登录");
            intent.setClass(getFragmentContext(), LoginActivity.class);
        }else {
            intent.setClass(getFragmentContext(), CouponActivity.class);
        }
        startActivity(intent);
    }
    /**
     * 去往用户的待还订单页面
     */
    @OnClick(R.id.fragment_me_my_tv_order)
    public void goToOrder(View view) {
        // goToOrder does no login check; it switches the host's tab 1. The fragment must be hosted
        // by MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity)mActivity;
        mainActivity.selectTab(1);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // The login check comes before the position switch, so a logged-out user goes to login
        // whichever row was tapped.
        if(!mActivity.isLogin()){
            showToast("用户未登录");
            intent.setClass(getFragmentContext(), LoginActivity.class);
        }else {
            // These positions follow the order of the titles and icons arrays set up in
            // setupAdapter.
            switch (position) {
                case 0:
                    intent.setClass(getFragmentContext(), AuditActivity.class);
                    break;
                case 1:
                    intent.setClass(getFragmentContext(), VerifyActivity.class);
                    break;
                case 2:
                    intent.setClass(getFragmentContext(), ReceiveAccountActivity.class);
                    break;
                case 3:
                    intent.setClass(getFragmentContext(), HelpActivity.class);
                    break;
                case 4:
                    intent.setClass(getFragmentContext(), AboutUsActivity.class);
                    break;
                default:
                    break;
            }
        }
        startActivity(intent);
    }
}
