/*
 * Shows the user's current repayment order and lets them start paying it. init enables
 * pull-to-refresh and calls loadOrderData, which requests one order with order status 2 through
 * ApiManager on an IO thread and handles the reply on the main thread. A success with an order
 * fills the "has order" views and stores repaymentId, repayMoney, bankName and the repaying flag.
 * A success whose order list is empty ends in the catch and shows the empty state with 0 owed.
 * goToRepayment uses the stored fields to open AffirmRepayActivity for a result, and RESULT_OK
 * reloads. The refreshing flag, shared by onRefresh and the subscriber, decides whether the
 * loading dialog or the refresh header is shown and closed.
 */
package com.solrator.solrator.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.activity.LoginActivity;
import com.solrator.solrator.activity.MainActivity;
import com.solrator.solrator.activity.AffirmRepayActivity;
import com.solrator.solrator.bean.OrderInfoResultBean;
import com.solrator.solrator.bean.obj.OrderInfo;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.fragment.BaseFragment;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description : orderfragment
 * 还款订单
 */

public class OrderFragment extends BaseFragment implements OnRefreshListener{

    @BindView(R.id.fragment_order_iv_have_bg)
    ImageView mIvHaveBg;
    @BindView(R.id.fragment_order_iv_no_bg)
    ImageView mIvNoBg;
    @BindView(R.id.fragment_order_ll_top_have)
    LinearLayout mLlTopHave;
    @BindView(R.id.fragment_order_ll_bottom_have)
    LinearLayout mLlBottomHave;
    @BindView(R.id.fragment_order_tv_principal_money)
    TextView mTvMoney;
    @BindView(R.id.fragment_order_tv_status)
    TextView mTvStatus;
    @BindView(R.id.srl_order)
    SmartRefreshLayout mSrl;
    /**
     * Order matters: handleResult writes index 0 rent due, 1 late fee, 2 overdue management fee, 3
     * total due, 4 loan term, 5 bank card, 6 repayment date, 7 days left.
     */
    @BindViews(
            {R.id.fragment_order_tv_should_repay, R.id.fragment_order_tv_overdue_fine, R.id.fragment_order_management_cost,
                    R.id.fragment_order_tv_should_repay_money, R.id.fragment_order_tv_time_limit, R.id.fragment_order_tv_bank_type,
                    R.id.fragment_order_tv_refund_time, R.id.fragment_order_tv_time_quantum})
    List<TextView> mTvs;

    private OrderInfo orderInfo;
    /**
     * Null or empty until a load sets it; goToRepayment will not start a repayment while it is
     * empty.
     */
    private String repaymentId;
    private String bankName;
    private float repayMoney;
    private String sessionId;
    /**
     * True when the order status is 1 or 3; it blocks goToRepayment so a bill is not paid twice.
     */
    private boolean repaying;

    /**
     * True only while a load started by pull-to-refresh is running; it skips the loading dialog
     * and tells the subscriber to call finishRefresh and reset it.
     */
    private boolean refreshing;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void init(Bundle instance) {
        initRefreshLayout();

        loadOrderData();
    }

    private void initRefreshLayout() {
        mSrl.setEnableRefresh(true);
        mSrl.setOnRefreshListener(this);
        // Only one order is fetched, so load-more is turned off and only pull-to-refresh reloads.
        mSrl.setEnableLoadMore(false);
    }

    private void loadOrderData() {
        // A refresh already shows the refresh layout's own header, so the full loading dialog is
        // shown only for other loads.
        if(!refreshing) {
            mActivity.showLoading();
        }
        Map<String, String> map = new HashMap<>();
        // The session id is read from the host at request time; the host must be MainActivity.
        map.put("sessionId", ((MainActivity)getActivity()).getSessionId());
        map.put("orderStatus", String.valueOf(2));
        map.put("pageSize", String.valueOf(1));
        // Page size 1, page 1: only the first matching order is used.
        map.put("pageNumber", String.valueOf(1));

        ApiManager.getInstance().createService().getMyUpRepayOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // dismissLoading runs on every completion, including refresh loads that
                        // never showed the dialog.
                        mActivity.dismissLoading();
                        if(refreshing) {
                            mSrl.finishRefresh();
                            refreshing = false;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error path stops the refresh header too, so a failed refresh does
                        // not keep spinning.
                        if(refreshing) {
                            mSrl.finishRefresh();
                            refreshing = false;
                        }
                        LogUtil.log(throwable.getMessage());
                        showToast("连接失败,请检查网络状况后重试");
                        mActivity.dismissLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so each item arrives as Object and is cast to the
                        // response type here.
                        handleResult((OrderInfoResultBean) o);
                    }

                    public void handleResult(OrderInfoResultBean resultBean) {
                        int code = resultBean.getCode();
                        switch (code) {
                            case 1://请求成功
                                try {
                                    // An empty order list makes get(0) throw, as does a null
                                    // anywhere in this chain; both land in the catch, which is how
                                    // the "no bill" state is reached.
                                    orderInfo = resultBean.getMyUpRepayOrder().getMyUpRepayOrderList().get(0);
                                    // The owed amount is written to preferences under
                                    // "upRepayMoney" and to MainActivity. The catch writes 0f to
                                    // both, so they agree after any code-1 response.
                                    SharedPreferencesUtil.put(getFragmentContext(), "upRepayMoney", orderInfo.getSureRepay());
                                    ((MainActivity)mActivity).setUpRepayMoney(orderInfo.getSureRepay());

                                    mIvHaveBg.setVisibility(View.VISIBLE);
                                    mIvNoBg.setVisibility(View.GONE);
                                    mLlTopHave.setVisibility(View.VISIBLE);
                                    mLlBottomHave.setVisibility(View.VISIBLE);
                                    mTvMoney.setText("" + orderInfo.getSureRepay());
                                    // A status outside 1 to 3 leaves the status text and the
                                    // repaying flag as the previous load left them.
                                    switch (orderInfo.getOrderStatus()) {
                                        case 1:
                                            //已还款
                                            mTvStatus.setBackgroundResource(R.drawable.zhengchang);
                                            repaying = true;
                                            mTvStatus.setText("已还");
                                            break;
                                        case 2:
                                            //未还款，剩余天数为负时逾期
                                            repaying = false;
                                            mTvStatus.setBackgroundResource(R.drawable.zhengchang);
                                            // Only a negative day count counts as overdue; 0 days
                                            // left still shows as unpaid.
                                            if(orderInfo.getRemainingDays() < 0){
                                                mTvStatus.setText("逾期未还");
                                            }else {
                                                mTvStatus.setText("未还");
                                            }
                                            break;
                                        case 3:
                                            //还款处理中
                                            repaying = true;
                                            mTvStatus.setBackgroundResource(R.drawable.icon_order_status);
                                            mTvStatus.setText("处理中");
                                            break;
                                        default:
                                            break;
                                    }

                                    repaymentId = orderInfo.getRepaymentId();
                                    repayMoney = orderInfo.getSureRepay();
                                    // The color and the 1.4x size cover characters 0 up to the
                                    // length of the amount's text, so only the number before the
                                    // line break is styled; the label below stays plain.
                                    SpannableString string0 = new SpannableUtil(repayMoney + "\n应还租金")
                                            .setColor(0, String.valueOf(orderInfo.getSureRepay()).length(), "#666666")
                                            .setRelativeSize(1.4f, 0, String.valueOf(orderInfo.getSureRepay()).length()).build();
                                    mTvs.get(0).setText(string0);

                                    SpannableString string1 = new SpannableUtil(orderInfo.getLatePayment() + "\n滞纳金")
                                            .setColor(0, String.valueOf(orderInfo.getLatePayment()).length(), "#FFB400")
                                            .setRelativeSize(1.4f, 0, String.valueOf(orderInfo.getLatePayment()).length()).build();
                                    mTvs.get(1).setText(string1);

                                    SpannableString string2 = new SpannableUtil(orderInfo.getManagerFee() + "\n逾期管理费")
                                            .setColor(0, String.valueOf(orderInfo.getManagerFee()).length(), "#FFB400")
                                            .setRelativeSize(1.4f, 0, String.valueOf(orderInfo.getManagerFee()).length()).build();
                                    mTvs.get(2).setText(string2);

                                    // Characters 0 to 5 cover exactly the four-character label and
                                    // its full-width colon, so only the label turns grey. 447 and
                                    // 460 use the same length for five-character labels.
                                    SpannableString string3 = new SpannableUtil("应还总额：" + orderInfo.getSureRepay()).setColor(0, 5, "#BDBDBD").build();
                                    mTvs.get(3).setText(string3);

                                    SpannableString string4 = new SpannableUtil("借款期限：" + orderInfo.getLoanTimes()).setColor(0, 5, "#BDBDBD").build();
                                    mTvs.get(4).setText(string4);

                                    // bankName may be empty; the text then shows the "no default
                                    // bank" placeholder, while the field stays empty and is passed
                                    // on unchanged by goToRepayment.
                                    bankName = resultBean.getMyUpRepayOrder().getConfigCard();

                                    SpannableString string5;
                                    if(!TextUtils.isEmpty(bankName)) {
                                        // Here the label with its colon is six characters long, so
                                        // the grey span is 0 to 6.
                                        string5 = new SpannableUtil("还租银行卡：" + bankName).setColor(0, 6, "#BDBDBD").build();
                                    }else{
                                        string5 = new SpannableUtil("还租银行卡：" + "无默认还款银行").setColor(0, 6, "#BDBDBD").build();
                                    }
                                    mTvs.get(5).setText(string5);

                                    SpannableString string6 = new SpannableUtil("还租日期：" + orderInfo.getRepaymentDate()).setColor(0, 5, "#BDBDBD").build();
                                    mTvs.get(6).setText(string6);

                                    // This label is seven characters long with its colon, hence 0
                                    // to 7.
                                    SpannableString string7 = new SpannableUtil("剩余还租时间：" + orderInfo.getRemainingDays() + "天").setColor(0, 7, "#BDBDBD").build();
                                    mTvs.get(7).setText(string7);

                                } catch (Exception e) {
                                    // The refresh is finished here and the flag reset, so
                                    // onCompleted, which runs afterwards, skips its own
                                    // finishRefresh.
                                    if(refreshing) {
                                        mSrl.finishRefresh();
                                        refreshing = false;
                                    }
                                    ((MainActivity)mActivity).setUpRepayMoney(0f);
                                    SharedPreferencesUtil.put(getFragmentContext(), "upRepayMoney", 0f);
                                    LogUtil.log("没有账单数据");
                                    LogUtil.log(e.getMessage());
                                    // Swaps to the empty background and hides both order panels.
                                    mIvHaveBg.setVisibility(View.GONE);
                                    mIvNoBg.setVisibility(View.VISIBLE);
                                    mLlTopHave.setVisibility(View.GONE);
                                    mLlBottomHave.setVisibility(View.GONE);
                                }
                                break;
                            // Code 101 means the session is invalid: the user is sent to login and
                            // the host activity is finished, so returning does not show stale
                            // data.
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(getFragmentContext(), LoginActivity.class);
                                startActivity(intent);
                                mActivity.finish();
                                break;
                            default:
                                // Any other code only shows the server's message; the views keep
                                // whatever the previous load put there.
                                showToast(resultBean.getMessage());
                                break;
                        }
                    }
                });
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The session id is cached at attach; the cast requires the fragment to be attached to
        // MainActivity.
        sessionId = ((MainActivity) activity).getSessionId();
    }

    @OnClick(R.id.fragment_order_btn_repayment)
    public void goToRepayment(View view) {
        // The repaying check runs first, so a bill in status 1 or 3 is refused even when
        // repaymentId is set.
        if (repaying) {
            showToast("当前账单已经在还款处理阶段");
            return;
        }
        if(TextUtils.isEmpty(repaymentId)){
            showToast("网络出错，请刷新重试！");
            return;
        }
        Intent intent = new Intent(getFragmentContext(), AffirmRepayActivity.class);
        // The extras go by key: "money" is the float amount, "bank" may be null or empty, and
        // "orderId" is the repayment id.
        intent.putExtra("money", repayMoney);
        intent.putExtra("bank", bankName);
        intent.putExtra("orderId", repaymentId);
        // Request code 1 is the one onActivityResult checks before it reloads.
        startActivityForResult(intent, 1);//便于还款成功后刷新数据
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled repayment leaves the shown
        // order as it is.
        if(resultCode == Activity.RESULT_OK && requestCode == 1){
            loadOrderData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The flag is set before loading so loadOrderData skips the dialog and the subscriber
        // stops the refresh header.
        refreshing = true;
        loadOrderData();
    }
}
