/*
 * Shows a fixed lease offer of 2000 over 7 days, lets the user pick a receiving bank card and
 * agree to the lease contract, then opens the signing or face-check screen. init sets up the title
 * and styled texts and starts two network requests together: one for credit info and one for the
 * bank card list. Both callbacks share requestCount, and the loading dialog closes once it reaches
 * 2. The credit reply fills availableCredits and saves profile values to SharedPreferences. The
 * card reply sets bankCardNo and bankLabel, which a popup choice can replace and which applyMoney
 * reads before moving on.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.BankCardAdapter;
import com.solrator.solrator.bean.BankCardInfoResultBean;
import com.solrator.solrator.bean.UserBaseInfoBean;
import com.solrator.solrator.bean.obj.BankCardInfo;
import com.solrator.solrator.customview.MySelPayWayPopup;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.StatusBarUtil;
import com.jiacaizichan.baselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 借款确认界面
 */
public class ProduceActivity2 extends BaseActivity implements View.OnClickListener, BankCardAdapter.OnItemClickListener {

    /**
     * These views are filled by ProduceActivity2_ViewBinding from the layout given by getLayoutId,
     * so they are null before binding and after unbind.
     */
    @BindView(R.id.tv_produce_rent_money)
    TextView mTvMoney;
    @BindView(R.id.tv_produce_decs)
    TextView mTvDecs;
    @BindView(R.id.tv_produce_rent_period)
    TextView mTvRentPeriod;
    @BindView(R.id.produce_ac_btn_sure)
    Button mBtnSure;
    @BindView(R.id.produce_ac_tv_time)
    TextView mTvRentTime;
    @BindView(R.id.produce_ac_tv_bank)
    TextView mTvBank;
    @BindView(R.id.logon_ac_tv_service)
    TextView mTvProtocol;

    /**
     * 全局变量
     */
    private String bankCardNo;
    private float totalCredits;
    /**
     * Checked against the fixed 2000 in applyMoney and onClick; it is 0 until a credit reply with
     * code 1 arrives, so both checks refuse while that request is pending or has failed.
     */
    private float availableCredits;
    private String bankLabel;
    /**
     * Card list from the last card reply with code 1, handed to the popup and indexed by
     * onItemClick positions; it is null until that reply arrives.
     */
    private ArrayList<BankCardInfo> bankCards;
    /**
     * Counts how many of the two startup requests have produced a result or failed, so the loading
     * dialog closes when it reaches 2.
     */
    private int requestCount; // 用来控制请求个数，确定何时消除loading效果
    private String userType;
    /**
     * Created anew on each tap of the bank row and null before the first tap, which is why onClick
     * checks it.
     */
    private MySelPayWayPopup payWayPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_produce2;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The title bar is set before initViews, which shows the loading dialog and starts the
        // requests.
        initTitleBar();
        initViews();

    }

    /**
     * 设置顶部标题
     */
    private void initTitleBar() {
        StatusBarUtil.setColor(this, Color.parseColor("#14D1BE"));
        // 设置标题栏颜色、标题文字、字体颜色、字体大小
        setTitleBarColor("#14D1BE");
        setTitleText("确认金额", "#ffffff", 20f);
        // 为标题栏左侧的返回按钮绑定监听
        setLeftButton(R.drawable.icon_produce_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * 初始化子控件
     */
    private void initViews() {
        // Reset before the requests start, because every callback compares this shared count with
        // 2.
        requestCount = 0;
        availableCredits = 0f;
        // The first 7 characters are the plain agreement prefix, so the range from 7 to the end
        // covers only the bracketed contract name, which gets the orange color and the click
        // handler.
        SpannableUtil spannableUtil = new SpannableUtil("我已阅读并同意《租赁协议》");
        SpannableString spanStrHtml = spannableUtil.setColor(7, spannableUtil.length(), "#FF9934")
                .setClickableSpan(new MyClickableSpan("http://rental.example/xieyi_andorid/contract4.html"), 7, spannableUtil.length())
                .build();
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(spanStrHtml);
        SpannableUtil spannableUtil1 = new SpannableUtil("￥2000.00");
        // Starting at index 1 enlarges the digits 2000.00 by 1.6 times, while the currency sign at
        // index 0 keeps its normal size.
        SpannableString spanStrDays1 = spannableUtil1.setRelativeSize(1.6f, 1, spannableUtil1.length())
                .build();
        mTvMoney.setText(spanStrDays1);
        SpannableUtil spannableUtil2 = new SpannableUtil("租赁金额（元）");
        // Index 4 skips the four-character label, so only the unit in parentheses at the end is
        // greyed.
        SpannableString spanStrDays2 = spannableUtil2.setColor(4, spannableUtil2.length(), "#ced2da")
                .build();
        mTvDecs.setText(spanStrDays2);
        // The range 3 to 4 is the single digit 7 in the period text, which is enlarged and
        // colored.
        SpannableString spanStrDays4 = new SpannableUtil("周期 7 天").setRelativeSize(1.4f, 3, 4)
                .setColor(3, 4, "#ffbc47")
                .build();
        mTvRentPeriod.setText(spanStrDays4);
        // The due date is today plus the same fixed 7 days used in the extras, formatted with the
        // date pattern.
        mTvRentTime.setText(
                TimeUtil.format(TimeUtil.getDaysLater(7), TimeUtil.DATE_PATTERN));
        // 显示loading框
        showLoading();
        // 初始化用户信息、储存可用额度
        loadUserInfo();
        // 查询银行卡信息，显示到末尾栏
        loadBankCards();
    }

    /**
     * 从网络查询用户信息，刷新额度等基本信息
     */
    private void loadUserInfo() {
        // 获取sessionId
        mSessionId = (String) SharedPreferencesUtil.get(mContext, "sessionId", "");
        // mSessionId is read just above, before the request starts; loadBankCards uses the same
        // field, so this method must run first.
        ApiManager.getInstance().createService()
                .getCreditMessage(mSessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBaseInfoBean>() {
                    @Override
                    public void onNext(UserBaseInfoBean bean) {
                        handleUserInfo(bean);
                    }

                    @Override
                    public void onCompleted() {
                        // onNext already counted this request, so this only closes loading when
                        // this request was the second one to finish.
                        if (requestCount == 2) {
                            // 销毁loading框
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(e.getMessage());
                        // A failure still counts as finished, so the other request can close
                        // loading; the toast appears only when the failing request is the second
                        // to finish.
                        requestCount++;
                        if (requestCount == 2) {
                            // 销毁loading框
                            dismissLoading();
                            showToast("连接失败,请检查网络状况后重试");
                        }
                    }

                    public void handleUserInfo(UserBaseInfoBean bean) {
                        requestCount ++;
                        // Any code other than 1 shows the server message and leaves the credit
                        // fields as they were, which is 0 on first load.
                        if (bean.getCode() != 1) {
                            // 提示客户具体错误信息
                            showToast(bean.getMessage());
                        } else {
                            // 存储用户其他信息
                            SharedPreferencesUtil.put(mContext, "mobile", bean.getUserCreditStaus().getMobile());
                            SharedPreferencesUtil.put(mContext, "cempenyCert", bean.getUserCreditStaus().getCempenyCert());
                            SharedPreferencesUtil.put(mContext, "isNew", bean.getUserCreditStaus().getIsNew());
                            SharedPreferencesUtil.put(mContext, "couponCount", bean.getUserCreditStaus().getCouponCount());
                            SharedPreferencesUtil.put(mContext, "storage", bean.getUserCreditStaus().getStorage());
                            SharedPreferencesUtil.put(mContext, "isSubmitConnects", bean.getUserCreditStaus().getIsSubmitConnects());
                            SharedPreferencesUtil.put(mContext, "accumulationCert", bean.getUserCreditStaus().getAccumulationCert());
                            SharedPreferencesUtil.put(mContext, "qqCert", bean.getUserCreditStaus().getQqCert());
                            SharedPreferencesUtil.put(mContext, "phoneModel", bean.getUserCreditStaus().getPhoneModel());
                            // Credit values go into fields as well as preferences because
                            // applyMoney and onClick read the fields.
                            totalCredits = bean.getUserCreditStaus().getTotalCredits();
                            SharedPreferencesUtil.put(mContext, "totalCredits", totalCredits);
                            availableCredits = bean.getUserCreditStaus().getAvailableCredits();
                            SharedPreferencesUtil.put(mContext, "availableCredits", availableCredits);
                            SharedPreferencesUtil.put(mContext, "educationCert", bean.getUserCreditStaus().getEducationCert());
                            SharedPreferencesUtil.put(mContext, "socialCert", bean.getUserCreditStaus().getSocialCert());
                            SharedPreferencesUtil.put(mContext, "upRepayMoney", bean.getUserCreditStaus().getUpRepayMoney());
                            SharedPreferencesUtil.put(mContext, "operationCert", bean.getUserCreditStaus().getOperationCert());
                            SharedPreferencesUtil.put(mContext, "realName", bean.getUserCreditStaus().getRealName());
                            SharedPreferencesUtil.put(mContext, "idCardNo", bean.getUserCreditStaus().getIdCardNo());
                            SharedPreferencesUtil.put(mContext, "blackList", bean.getUserCreditStaus().getBlackList());
                            SharedPreferencesUtil.put(mContext, "alipayCert", bean.getUserCreditStaus().getAlipayCert());
                            SharedPreferencesUtil.put(mContext, "step", bean.getUserCreditStaus().getStep());
                            SharedPreferencesUtil.put(mContext, "isSeltStatus", bean.getUserCreditStaus().getIsSeltStatus());
                            SharedPreferencesUtil.put(mContext, "hasPassOrder", bean.getUserCreditStaus().getHasPassOrder());
                            SharedPreferencesUtil.put(mContext, "seltInfoCert", bean.getUserCreditStaus().getSeltInfoCert());
                            // userType is kept in a field and is also stored under the same key.
                            userType = bean.getUserCreditStaus().getUserType();
                            SharedPreferencesUtil.put(mContext, "userType", userType);
                            SharedPreferencesUtil.put(mContext, "taobaoCert", bean.getUserCreditStaus().getTaobaoCert());
                            SharedPreferencesUtil.put(mContext, "bankcardCert", bean.getUserCreditStaus().getBankcardCert());
                            SharedPreferencesUtil.put(mContext, "chooseCert", bean.getUserCreditStaus().getChooseCert());
                        }
                    }
                });
    }

    /**
     * 查询银行卡信息，显示到末尾栏
     */
    private void loadBankCards() {
        // Asks only for the first page, at most 10 cards.
        final Map<String, String> map = new HashMap<>();
        // mSessionId was set in loadUserInfo, which initViews calls first.
        map.put("sessionId", mSessionId);
        map.put("pageSize", String.valueOf(10));
        map.put("pageNumber", String.valueOf(1));

        ApiManager.getInstance().createService().authListQuery(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankCardInfoResultBean>() {
                    @Override
                    public void onCompleted() {
                        // Loading closes only here or in onError, and only when the count has
                        // reached 2.
                        if (requestCount == 2) {
                            // 销毁loading框
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(e.getMessage());
                        requestCount++;
                        if (requestCount == 2) {
                            // 销毁loading框
                            dismissLoading();
                            showToast("连接失败,请检查网络状况后重试");
                        }
                    }

                    @Override
                    public void onNext(BankCardInfoResultBean bean) {
                        handleBankCards(bean);
                    }

                    public void handleBankCards(BankCardInfoResultBean bean) {
                        // The count rises before the code is checked, so any reply, including an
                        // error code, moves the loading counter.
                        requestCount++;
                        int code = bean.getCode();
                        switch (code) {
                            case 1:
                                try {
                                    // The first card is the default, then any card with isConfig 1
                                    // replaces it; if several are flagged, the last one in list
                                    // order wins. A null or empty list throws here and is only
                                    // logged, which leaves bankCardNo unset so that applyMoney
                                    // asks the user to choose an account.
                                    bankCards = (ArrayList<BankCardInfo>) bean.getCardlistMap().getUserBankCardResults();
                                    bankCardNo = bankCards.get(0).getCardNo();
                                    bankLabel = bankCards.get(0).getBankName() + "(" + bankCards.get(0).getCardlast() + ")";
                                    for (BankCardInfo bankCardInfo : bankCards) {
                                        if (bankCardInfo.getIsConfig() == 1) {
                                            bankCardNo = bankCardInfo.getCardNo();
                                            bankLabel = bankCardInfo.getBankName() + "(" + bankCardInfo.getCardlast() + ")";
                                        }
                                    }
                                    // 绑定选中卡
                                    mTvBank.setText(bankLabel);
                                } catch (Exception e) {
                                    LogUtil.log("没有绑定银行卡::" + e.getMessage());
                                }
                                break;

                            // Code 101 sends the user to the login screen and closes this one;
                            // codes other than 1 and 101 do nothing beyond the counter.
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(mContext,
                                        LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                });
    }

    @OnCheckedChanged(R.id.cb_produce)
    public void cbCheckChanged(CompoundButton view, boolean isChecked) {
        // The confirm button is enabled only while the agreement box is checked.
        if (isChecked) {
            mBtnSure.setEnabled(true);
        } else {
            mBtnSure.setEnabled(false);
        }
    }

    @OnClick(R.id.produce_ac_rl_bank)
    public void selectBank(View view) {
        // 显示银行卡
        payWayPopup = new MySelPayWayPopup(ProduceActivity2.this, bankCards,
                this, false, "选择收款账户");
        payWayPopup.setOnClickListener(this);
        payWayPopup.showPopupWindow();
    }

    @OnClick(R.id.produce_ac_btn_sure)
    public void applyMoney(View view) {
        // 判断余额否足够
        if (availableCredits < 2000) {
            showToast("可用余额不足");
            return;
        }
        // 判断银行卡是否绑定
        if (TextUtils.isEmpty(bankCardNo)) {
            showToast("请选择收款账户");
            return;
        }

        // The target class is set below, once the signing status has been read.
        Intent intent = new Intent();
        intent.putExtra("rentMoney", 2000f);
        intent.putExtra("days", 7);
        intent.putExtra("bankNum", bankCardNo);

        // 根据签约状态，判断下一个界面
        int isSeltStatus = (int) SharedPreferencesUtil.get(mContext, "isSeltStatus", 2);
        if (isSeltStatus == 1) {
            intent.setClass(mContext, SignatureActivity.class);
        } else {
            intent.setClass(mContext, UserFaceActivity1.class);
        }
        startActivity(intent);
    }

    /**
     * 弹框监听
     */
    @Override
    public void onClick(View v) {
        // Guards against a click before any popup exists; the popup is dismissed on every click,
        // but only the add-card row starts anything.
        if (payWayPopup != null) {
            payWayPopup.dismiss();
            if (v.getId() == R.id.popup_select_pay_way_rl_add) {
                // 添加新的银行卡,判断钱的数量是否足够
                if (2000 > availableCredits) {
                    showToast("可用余额不足");
                    return;
                }
                Intent intent = new Intent(mContext, AddBankActivity.class);
                intent.putExtra("rentMoney", 2000f);
                intent.putExtra("days", 7);
                intent.putExtra("isPay", 3);
                // Uses request code 1 and passes isPay 3 with the same amount and days as the
                // lease.
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * 银行卡选择
     */
    @Override
    public void onItemClick(View view, int position) {
        // position indexes bankCards, the same list given to the popup, so the list must not
        // change while the popup is showing.
        payWayPopup.dismiss();
        bankCardNo = bankCards.get(position).getCardNo();
        bankLabel = bankCards.get(position).getBankName() + "("
                + bankCards.get(position).getCardlast() + ")";
        mTvBank.setText(bankLabel);
    }


    /**
     * 点击协议
     */
    class MyClickableSpan extends ClickableSpan {

        /**
         * Page opened in WebActivity when the span is tapped.
         */
        private String url;

        public MyClickableSpan(String url) {
            this.url = url;
        }

        /**
         * Not calling the superclass skips the default link color and underline, so the orange
         * color span set in initViews shows.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //  去掉下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            //将协议链接在webview中加载
            Intent intent = new Intent(ProduceActivity2.this, WebActivity.class);
            // An empty Bundle is passed under the key bundle, next to the flat extras.
            Bundle bundle = new Bundle();
            intent.putExtra("url", url);
            intent.putExtra("flag", 1);
            intent.putExtra("title", "回租合同");
            intent.putExtra("day", 7);
            intent.putExtra("borrowMoney", 2000f);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

}
