/*
 * Keeps the user's bank cards, fetched on open, in bankCards and hands that list to the pay-way
 * popup, whose row positions index it in onItemClick. Picking a listed card and adding a new one
 * through AddBankActivity both end in pay, which sends sessionId, repayId and cardNo. The two
 * child screens report back through onActivityResult with request codes 1 and 2. Server code 1
 * means success, 101 sends the user to LoginActivity and other codes show the server message.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.BankCardAdapter;
import com.solrator.solrator.bean.BankCardInfoResultBean;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.obj.BankCardInfo;
import com.solrator.solrator.customview.MySelPayWayPopup;
import com.solrator.solrator.customview.MyShowAlipayNoticePopup;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Repays the order given by the extras "money", "bank" and "orderId": the pay-way popup picks a
 * card (or shows the Alipay notice, or adds a card), unibindCardPay starts the payment and
 * AddBankSMSActivity (flag 2) confirms it; then RESULT_OK goes back to OrderFragment.
 */
public class AffirmRepayActivity extends BaseActivity implements View.OnClickListener, BankCardAdapter.OnItemClickListener {

    @BindView(R.id.affirm_repay_ac_tv_money)
    TextView mTvMoney;
    @BindView(R.id.affirm_repay_ac_tv_bank)
    TextView mTvBank;

    /**
     * Repayment id from the extras; pay sends it as repayId and forwards it to AddBankSMSActivity
     * as "orderId".
     */
    private String orderId;
    /**
     * Filled only when the card query returns code 1; until then, and after a failed query, it is
     * null when the popup is built.
     */
    private ArrayList<BankCardInfo> bankCards;
    private MySelPayWayPopup payWayPopup;
    /**
     * A new popup is created on each Alipay-row tap; onClick dismisses the previous one before any
     * new one is made.
     */
    private MyShowAlipayNoticePopup alipayPopup;


    @Override
    public void init(Bundle bundle) {
        initView();
        initData();
    }
    private void initView(){
        setTitleText("确认还租");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
    private void initData(){
        orderId = getIntent().getStringExtra("orderId");
        // The float extra is shown as String.valueOf renders it, e.g. 12.5f becomes "12.5"; a
        // missing extra shows "0.0".
        mTvMoney.setText(String.valueOf(getIntent().getFloatExtra("money", 0f)));
        String bank = getIntent().getStringExtra("bank");
        // A missing or empty "bank" extra leaves the label with its layout text.
        if (!TextUtils.isEmpty(bank)) {
            mTvBank.setText(bank);
        }
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        // Only page 1 with size 10 is requested, and no later page is ever fetched here.
        map.put("pageSize", String.valueOf(10));
        map.put("pageNumber", String.valueOf(1));
        showLoading();
        ApiManager.getInstance().getService().authListQuery(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankCardInfoResultBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                    }

                    @Override
                    public void onNext(BankCardInfoResultBean bean) {
                        switch (bean.getCode()) {
                            case 1:
                                bankCards = (ArrayList<BankCardInfo>) bean.getCardlistMap().getUserBankCardResults();
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                                break;
                            default:
                                showToast(bean.getMessage());
                                break;
                        }
                    }
                });
    }

    @OnClick({R.id.affirm_repay_ac_rl_bank, R.id.affirm_repay_ac_btn_pay})
    public void selectPayWay(View view) {
        // A fresh popup is built on each tap of the bank row or the pay button, from whatever
        // bankCards holds at that moment. This activity serves as both its click listener and its
        // item listener.
        payWayPopup = new MySelPayWayPopup(mContext, bankCards, this, true, "选择付款方式");
        payWayPopup.setOnClickListener(this);
        payWayPopup.showPopupWindow();
    }

    /**
     * 弹框监听：支付宝行显示支付宝还租提示，添加行去添加银行卡；提示框的按钮只关闭提示框
     */
    @Override
    public void onClick(View v) {
        // Both popups are dismissed first, so any tap, including the notice's own buttons, closes
        // what is open before a branch may open something new.
        payWayPopup.dismiss();
        if (alipayPopup != null) {
            alipayPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.popup_select_pay_way_rl_alipay:
                alipayPopup = new MyShowAlipayNoticePopup(mContext);
                alipayPopup.setOnClickListener(this);
                alipayPopup.showPopupWindow();
                break;
            case R.id.popup_select_pay_way_rl_add:
                Intent intent = new Intent(mContext, AddBankActivity.class);
                intent.putExtra("isPay", 1);
                // Request code 1 marks the add-card result in onActivityResult, which then pays
                // with the new card.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 银行卡选择
     */
    @Override
    public void onItemClick(View view, int position) {
        payWayPopup.dismiss();
        // position comes from the popup built over bankCards, so it indexes this same list.
        BankCardInfo card = bankCards.get(position);
        // The label joins bank name and last digits, e.g. name "X" and cardlast "1234" give
        // "X(1234)".
        mTvBank.setText(card.getBankName() + "(" + card.getCardlast() + ")");
        pay(card.getCardNo());
    }

    /**
     * Starts the payment with one card. On code 1 the SMS screen confirms it under request code 2,
     * and only that confirmation closes this screen with RESULT_OK.
     */
    private void pay(String cardNo) {
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        map.put("repayId", orderId);
        map.put("cardNo", cardNo);
        showLoading();
        ApiManager.getInstance().getService().unibindCardPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        switch (resultBean.getCode()) {
                            case 1:
                                // 短信校验码确认付款
                                Intent intent = new Intent(mContext, AddBankSMSActivity.class);
                                intent.putExtra("flag", 2);
                                intent.putExtra("orderId", orderId);
                                startActivityForResult(intent, 2);
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                startActivity(new Intent(mContext, LoginActivity.class));
                                finish();
                                break;
                            default:
                                showToast(resultBean.getMessage());
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves this screen as it is, so the user can pick
        // another pay way.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // 新添加的银行卡直接用于还租
            String cardNo = data.getStringExtra("bank");
            mTvBank.setText(cardNo);
            pay(cardNo);
        } else if (requestCode == 2) {
            // 已确认付款，返回订单页刷新
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_affirm_repay;
    }
}
