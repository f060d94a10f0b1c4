/*
 * Lets the user pick a rental amount and a receiving bank card, then passes both to the next
 * screen of the flow. On start it sends two requests in parallel, one for the user's credit status
 * and one for bound bank cards, and they share one loading dialog that closes once loadCount
 * reaches 2. The credit result fills the selectable and greyed-out amount labels, and each amount
 * maps to a 7- or 12-day term shown with its due date. Label taps, card picks from a popup and the
 * agreement link all read or write the shared rentMoney, days and selectedCardNo fields, which
 * applyMoney checks before starting the signature or face screen.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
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

import com.donkingliang.labels.LabelsView;
import com.solrator.solrator.R;
import com.solrator.solrator.adapter.BankCardAdapter;
import com.solrator.solrator.bean.BankCardInfoResultBean;
import com.solrator.solrator.bean.UserBaseInfoBean;
import com.solrator.solrator.bean.obj.BankCardInfo;
import com.solrator.solrator.customview.MySelPayWayPopup;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.AlertDialogUtil;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for four roles: amount label selection, bank popup rows, setup
 * of the increase-limit dialog's layout, and plain clicks coming from the bank popup.
 */
public class ProduceActivity extends BaseActivity implements LabelsView.OnLabelSelectChangeListener, BankCardAdapter.OnItemClickListener, AlertDialogUtil.InitDialog, View.OnClickListener {

    @BindView(R.id.logon_ac_tv_service)
    TextView mTvProtocol;
    @BindView(R.id.produce_labels_sel)
    LabelsView mLabelsViewOpen;
    @BindView(R.id.produce_labels_unsel)
    LabelsView mLabelsViewClose;
    @BindView(R.id.produce_ac_tv_days)
    TextView mTvDays;
    @BindView(R.id.produce_ac_tv_time)
    TextView mTvRepayTime;
    @BindView(R.id.produce_ac_tv_should_repay)
    TextView mTvShouldRepayMoney;
    @BindView(R.id.produce_ac_btn_sure)
    Button mBtnSure;
    @BindView(R.id.produce_ac_tv_bank)
    TextView mTvBank;
    /**
     * Set from the credit response; only the value "A" selects the shorter four-amount ladder in
     * setupRepayOptions.
     */
    private String userType;
    /**
     * Total credit limit from the credit response; its tier decides how many amounts are
     * selectable.
     */
    private float totalCredits;
    /**
     * Remaining credit, compared with rentMoney before continuing; applyMoney reloads it from
     * preferences instead of using this field as is.
     */
    private float availableCredits;
    /**
     * Chosen amount, parsed from a label after dropping its leading currency sign, so "￥1300"
     * becomes 1300.0. It stays 0 until setupRepayOptions runs, and the click handlers treat 0 as a
     * data error.
     */
    private float rentMoney;
    /**
     * Term in days for rentMoney, either 7 or 12; it is also used to compute the due date shown on
     * screen.
     */
    private int days;
    private ArrayList<String> openLabels;
    private ArrayList<String> closeLabels;
    /**
     * Counts how many of the two startup requests have produced a result or failed; each request
     * raises it once, in onNext or onError, and whichever request brings it to 2 closes the
     * loading dialog.
     */
    private int loadCount;
    private MySelPayWayPopup bankPopup;
    /**
     * Card list from the server; the popup rows and onItemClick positions both index into this
     * same list.
     */
    private ArrayList<BankCardInfo> bankCards;
    /**
     * Card number sent to the next screen; it stays null when the card request fails or returns no
     * cards, and applyMoney refuses to continue in that case.
     */
    private String selectedCardNo;
    private String selectedBankText;
    /**
     * Rebuilt on each tap of the right title button; initDialogView reads this field to close the
     * dialog.
     */
    private AlertDialogUtil increaseLimitDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        setTitleText("确认金额");
        setLeftButton(R.drawable.icon_back, new BaseActivity.OnClickListener() {

            @Override
            public void onClick() {
                ProduceActivity.this.finish();
            }
        });
        setRightButton("如何提额", null, new BaseActivity.OnClickListenerRight() {
            @Override
            public void onClick() {
                // setInitDialog registers this activity, so initDialogView can wire the dialog's
                // confirm button before showDialog displays it.
                increaseLimitDialog = new AlertDialogUtil(ProduceActivity.this, R.layout.dialog_increase_limit);
                increaseLimitDialog.setInitDialog(ProduceActivity.this);
                increaseLimitDialog.showDialog(0);
            }
        });
    }

    private void initViews() {
        SpannableUtil util = new SpannableUtil("我已阅读并同意《租赁协议》");
        // Characters 7 to the end are the bracketed agreement title; that range gets both the
        // highlight color and the clickable span, while the leading text stays plain.
        SpannableString spannableString = util.setColor(7, util.length(), "#FF9934").setClickableSpan(new MyClickableSpan("http://lease.example/xieyi_andorid/contract4.html"), 7, util.length()).build();
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(spannableString);
        openLabels = new ArrayList<>();
        closeLabels = new ArrayList<>();
        // Both requests below increment this counter, so it must start at 0 before they are sent.
        loadCount = 0;
        showLoading();
        // loadUserInfo must run first because it assigns mSessionId, which loadBankCards reads
        // straight away for its parameters.
        loadUserInfo();
        loadBankCards();
        // Only the open labels get a listener; the closed set shows amounts above the user's limit
        // and cannot change the selection.
        mLabelsViewOpen.setOnLabelSelectChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_produce;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches bound cards and preselects one. Like loadUserInfo, its callbacks run on the main
     * thread, so they can update views directly.
     */
    private void loadBankCards() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", mSessionId);
        // Only the first page of at most 10 cards is requested; cards beyond that never reach the
        // popup.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNumber", String.valueOf(1));
        ApiManager.getInstance().createService().authListQuery(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankCardInfoResultBean>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, which has already counted this request, so
                        // this closes the dialog only if the user-info request finished first.
                        if (loadCount == 2) {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(e.getMessage());
                        // A failure still counts as finished. The toast appears only when this is
                        // the second request to end, so a failure while the other request is still
                        // pending shows no message.
                        loadCount++;
                        if (loadCount == 2) {
                            dismissLoading();
                            showToast("连接失败,请检查网络状况后重试");
                        }
                    }

                    @Override
                    public void onNext(BankCardInfoResultBean bankResult) {
                        handleBankCardResult(bankResult);
                    }

                    public void handleBankCardResult(BankCardInfoResultBean bankResult) {
                        // Counted before the code is checked, so every response code, including
                        // ones with no case below, moves the loading dialog toward closing.
                        loadCount++;
                        switch (bankResult.getCode()) {
                            case 1:
                                try {
                                    // With an empty list, get(0) throws; with no card map, the
                                    // getter chain throws. In either case the catch below swallows
                                    // the exception, so mTvBank keeps its old text and
                                    // selectedCardNo stays null.
                                    bankCards = (ArrayList<BankCardInfo>) bankResult.getCardlistMap().getUserBankCardResults();
                                    selectedCardNo = bankCards.get(0).getCardNo();
                                    selectedBankText = bankCards.get(0).getBankName() + "(" + bankCards.get(0).getCardlast() + ")";
                                    // Prefer the card marked as the configured one
                                    for (BankCardInfo bank : bankCards) {
                                        if (bank.getIsConfig() == 1) {
                                            selectedCardNo = bank.getCardNo();
                                            selectedBankText = bank.getBankName() + "(" + bank.getCardlast() + ")";
                                        }
                                    }
                                    mTvBank.setText(selectedBankText);
                                } catch (Exception e) {
                                    LogUtil.log("没有绑定银行卡::" + e.getMessage());
                                }
                                break;
                            // A 101 response sends the user to login and closes this screen. Codes
                            // other than 1 and 101 are only counted.
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intentLogin = new Intent(mContext, LoginActivity.class);
                                startActivity(intentLogin);
                                finish();
                                break;
                        }
                    }
                });
    }

    private void loadUserInfo() {
        // Read from preferences; if nothing is stored, the empty default is sent as the session
        // id.
        mSessionId = (String) SharedPreferencesUtil.get(mContext, "sessionId", "");
        ApiManager.getInstance().createService().getCreditMessage(mSessionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserBaseInfoBean>() {
            @Override
            public void onCompleted() {
                if (loadCount == 2) {
                    dismissLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log(e.getMessage());
                loadCount++;
                if (loadCount == 2) {
                    dismissLoading();
                    showToast("连接失败,请检查网络状况后重试");
                }
            }

            @Override
            public void onNext(UserBaseInfoBean userBaseInfoBean) {
                handleUserInfoResult(userBaseInfoBean);
            }

            public void handleUserInfoResult(UserBaseInfoBean userBaseInfoBean) {
                // Counted here, and onCompleted closes the dialog if the card request has already
                // finished.
                loadCount++;
                switch (userBaseInfoBean.getCode()) {
                    case 1:
                        // Stores each credit field under its own preference key; applyMoney later
                        // reads availableCredits and isSeltStatus back from these keys.
                        SharedPreferencesUtil.put(mContext, "mobile", userBaseInfoBean.getUserCreditStaus().getMobile());
                        SharedPreferencesUtil.put(mContext, "cempenyCert", userBaseInfoBean.getUserCreditStaus().getCempenyCert());
                        SharedPreferencesUtil.put(mContext, "isNew", userBaseInfoBean.getUserCreditStaus().getIsNew());
                        SharedPreferencesUtil.put(mContext, "couponCount", userBaseInfoBean.getUserCreditStaus().getCouponCount());
                        SharedPreferencesUtil.put(mContext, "storage", userBaseInfoBean.getUserCreditStaus().getStorage());
                        SharedPreferencesUtil.put(mContext, "isSubmitConnects", userBaseInfoBean.getUserCreditStaus().getIsSubmitConnects());
                        SharedPreferencesUtil.put(mContext, "accumulationCert", userBaseInfoBean.getUserCreditStaus().getAccumulationCert());
                        SharedPreferencesUtil.put(mContext, "qqCert", userBaseInfoBean.getUserCreditStaus().getQqCert());
                        SharedPreferencesUtil.put(mContext, "phoneModel", userBaseInfoBean.getUserCreditStaus().getPhoneModel());
                        totalCredits = userBaseInfoBean.getUserCreditStaus().getTotalCredits();
                        SharedPreferencesUtil.put(mContext, "totalCredits", totalCredits);
                        availableCredits = userBaseInfoBean.getUserCreditStaus().getAvailableCredits();
                        SharedPreferencesUtil.put(mContext, "availableCredits", availableCredits);
                        SharedPreferencesUtil.put(mContext, "educationCert", userBaseInfoBean.getUserCreditStaus().getEducationCert());
                        SharedPreferencesUtil.put(mContext, "socialCert", userBaseInfoBean.getUserCreditStaus().getSocialCert());
                        SharedPreferencesUtil.put(mContext, "upRepayMoney", userBaseInfoBean.getUserCreditStaus().getUpRepayMoney());
                        SharedPreferencesUtil.put(mContext, "operationCert", userBaseInfoBean.getUserCreditStaus().getOperationCert());
                        SharedPreferencesUtil.put(mContext, "realName", userBaseInfoBean.getUserCreditStaus().getRealName());
                        SharedPreferencesUtil.put(mContext, "idCardNo", userBaseInfoBean.getUserCreditStaus().getIdCardNo());
                        SharedPreferencesUtil.put(mContext, "blackList", userBaseInfoBean.getUserCreditStaus().getBlackList());
                        SharedPreferencesUtil.put(mContext, "alipayCert", userBaseInfoBean.getUserCreditStaus().getAlipayCert());
                        SharedPreferencesUtil.put(mContext, "step", userBaseInfoBean.getUserCreditStaus().getStep());
                        SharedPreferencesUtil.put(mContext, "isSeltStatus", userBaseInfoBean.getUserCreditStaus().getIsSeltStatus());
                        SharedPreferencesUtil.put(mContext, "hasPassOrder", userBaseInfoBean.getUserCreditStaus().getHasPassOrder());
                        SharedPreferencesUtil.put(mContext, "seltInfoCert", userBaseInfoBean.getUserCreditStaus().getSeltInfoCert());
                        userType = userBaseInfoBean.getUserCreditStaus().getUserType();
                        SharedPreferencesUtil.put(mContext, "userType", userType);
                        SharedPreferencesUtil.put(mContext, "taobaoCert", userBaseInfoBean.getUserCreditStaus().getTaobaoCert());
                        SharedPreferencesUtil.put(mContext, "bankcardCert", userBaseInfoBean.getUserCreditStaus().getBankcardCert());
                        SharedPreferencesUtil.put(mContext, "chooseCert", userBaseInfoBean.getUserCreditStaus().getChooseCert());
                        // The amount labels are filled only after a successful response, because
                        // the tiers depend on userType and totalCredits, which were just set.
                        setupRepayOptions();
                        break;
                    default:
                        // Any other code shows the server's message, and no labels are filled, so
                        // rentMoney stays 0.
                        showToast(userBaseInfoBean.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * Splits a fixed amount ladder into selectable amounts, up to totalCredits, and greyed-out
     * amounts above it. For example, a non-"A" user with totalCredits 1650 falls in the >= 1600
     * tier: 1100, 1300, 1500 and 1600 are open, and 1700 to 2000 are closed.
     */
    private void setupRepayOptions() {
        // "A" users get the ladder 1100/1300/1600/1800; all other types, including null, get the
        // eight-step ladder below.
        if ("A".equals(userType)) {
            if (totalCredits >= 1800) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1600");
                openLabels.add("￥1800");
            } else if (totalCredits >= 1600) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1600");
                closeLabels.add("￥1800");
            } else if (totalCredits >= 1300) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                closeLabels.add("￥1600");
                closeLabels.add("￥1800");
            } else {
                openLabels.add("￥1100");
                closeLabels.add("￥1300");
                closeLabels.add("￥1600");
                closeLabels.add("￥1800");
            }
        } else {
            if (totalCredits >= 2000) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1500");
                openLabels.add("￥1600");
                openLabels.add("￥1700");
                openLabels.add("￥1800");
                openLabels.add("￥1850");
                openLabels.add("￥2000");
            } else if (totalCredits >= 1850) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1500");
                openLabels.add("￥1600");
                openLabels.add("￥1700");
                openLabels.add("￥1800");
                openLabels.add("￥1850");
                closeLabels.add("￥2000");
            } else if (totalCredits >= 1800) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1500");
                openLabels.add("￥1600");
                openLabels.add("￥1700");
                openLabels.add("￥1800");
                closeLabels.add("￥1850");
                closeLabels.add("￥2000");
            } else if (totalCredits >= 1700) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1500");
                openLabels.add("￥1600");
                openLabels.add("￥1700");
                closeLabels.add("￥1800");
                closeLabels.add("￥1850");
                closeLabels.add("￥2000");
            } else if (totalCredits >= 1600) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1500");
                openLabels.add("￥1600");
                closeLabels.add("￥1700");
                closeLabels.add("￥1800");
                closeLabels.add("￥1850");
                closeLabels.add("￥2000");
            } else if (totalCredits >= 1500) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                openLabels.add("￥1500");
                closeLabels.add("￥1600");
                closeLabels.add("￥1700");
                closeLabels.add("￥1800");
                closeLabels.add("￥1850");
                closeLabels.add("￥2000");
            } else if (totalCredits >= 1300) {
                openLabels.add("￥1100");
                openLabels.add("￥1300");
                closeLabels.add("￥1500");
                closeLabels.add("￥1600");
                closeLabels.add("￥1700");
                closeLabels.add("￥1800");
                closeLabels.add("￥1850");
                closeLabels.add("￥2000");
            } else {
                openLabels.add("￥1100");
                closeLabels.add("￥1300");
                closeLabels.add("￥1500");
                closeLabels.add("￥1600");
                closeLabels.add("￥1700");
                closeLabels.add("￥1800");
                closeLabels.add("￥1850");
                closeLabels.add("￥2000");
            }
        }
        // Every branch adds "￥1100" first, so the initial selection is always 1100 with a 7-day
        // term. substring(1) strips the currency sign.
        String money = openLabels.get(0).substring(1);
        rentMoney = Float.valueOf(money);
        // 1500, 1700, 1850 and 2000 use a 12-day term, the other amounts 7 days
        switch (money) {
            case "1100":
                days = 7;
                break;
            case "1300":
                days = 7;
                break;
            case "1600":
                days = 7;
                break;
            case "1800":
                days = 7;
                break;
            case "1500":
                days = 12;
                break;
            case "1700":
                days = 12;
                break;
            case "1850":
                days = 12;
                break;
            case "2000":
                days = 12;
                break;
        }
        mTvDays.setText(days + "天");
        mTvShouldRepayMoney.setText(String.valueOf(rentMoney));
        // Due date is today plus days, for example 7 days from today for the initial 1100.
        mTvRepayTime.setText(TimeUtil.format(TimeUtil.getDaysLater(days), TimeUtil.DATE_PATTERN));
        // Setting the label lists here means they are filled once per successful user-info
        // response, since openLabels and closeLabels are created only in initViews.
        mLabelsViewOpen.setLabels(openLabels);
        mLabelsViewClose.setLabels(closeLabels);
    }

    @OnClick(R.id.produce_ac_rl_bank)
    public void selectBank(View view) {
        // A new popup is built on every tap from the current bankCards. The activity serves as
        // both row listener (onItemClick) and click listener (onClick).
        bankPopup = new MySelPayWayPopup(this, bankCards, this, false, "选择收款账户");
        bankPopup.setOnClickListener(this);
        bankPopup.showPopupWindow();
    }

    @Override
    public void onClick(View view) {
        // Any click reported by the popup closes it first; only the add-card row then does more.
        if (bankPopup != null) {
            bankPopup.dismiss();
            if (view.getId() == R.id.popup_select_pay_way_rl_add) {
                // Adding a card is blocked when the chosen amount is above the available credit,
                // or when no amount was ever set.
                if(rentMoney>availableCredits){
                    showToast("可用余额不足");
                    return;
                }
                if (rentMoney == 0) {
                    showToast("数据出错！");
                    return;
                }
                Intent intent = new Intent(mContext, AddBankActivity.class);
                intent.putExtra("rentMoney", rentMoney);
                intent.putExtra("days", days);
                intent.putExtra("isPay", 3);
                // The amount and term go along to the add-card screen, which is started with
                // request code 1.
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void initDialogView(View view, int layoutResId) {
        // Only the confirm button is wired; it closes the dialog held in increaseLimitDialog.
        view.findViewById(R.id.dialog_show_increase_limit_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseLimitDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.produce_ac_btn_sure)
    public void applyMoney(View view) {
        // Read back from preferences with a default of 0f, so if the credit response never stored
        // a value, any positive amount is refused.
        availableCredits = (float) SharedPreferencesUtil.get(mContext, "availableCredits", 0f);
        if(availableCredits<rentMoney){
            showToast("可用余额不足");
            return;
        }
        if (TextUtils.isEmpty(selectedCardNo)) {
            showToast("请选择收款账户");
            return;
        }
        // days is 0 only if no amount was ever chosen, because each known label sets 7 or 12.
        if (rentMoney == 0 || days == 0) {
            showToast("系统数据出错");
            return;
        }
        // One intent carries amount, term and card, and the target class is chosen afterwards.
        Intent intent = new Intent();
        intent.putExtra("rentMoney", rentMoney);
        intent.putExtra("days", days);
        intent.putExtra("bankNum", selectedCardNo);
        // The default of 2 sends the user to the face screen unless isSeltStatus was stored as 1.
        int isSelt=(int)SharedPreferencesUtil.get(mContext,"isSeltStatus",2);
        if(isSelt==1){
            intent.setClass(mContext,SignatureActivity.class);
        }else {
            intent.setClass(mContext,UserFaceActivity1.class);
        }
        startActivity(intent);
    }

    /**
     * produce_ac_btn_sure is enabled only while the agreement checkbox is checked.
     */
    @OnCheckedChanged(R.id.cb_produce)
    public void cbCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mBtnSure.setEnabled(true);
        } else {
            mBtnSure.setEnabled(false);
        }
    }

    @Override
    public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
        if (isSelect) {
            String money = label.getText().toString();
            rentMoney = Float.valueOf(money.substring(1));
            // A label text not in this list updates rentMoney but keeps the previous days.
            switch (label.getText().toString()) {
                case "￥1100":
                    days = 7;
                    break;
                case "￥1300":
                    days = 7;
                    break;
                case "￥1500":
                    days = 12;
                    break;
                case "￥1600":
                    days = 7;
                    break;
                case "￥1700":
                    days = 12;
                    break;
                case "￥1800":
                    days = 7;
                    break;
                case "￥1850":
                    days = 12;
                    break;
                case "￥2000":
                    days = 12;
                    break;
            }
            mTvDays.setText(days + "天");
            mTvRepayTime.setText(TimeUtil.format(TimeUtil.getDaysLater(days), TimeUtil.DATE_PATTERN));
            // The three summary views are refreshed together, so the term, due date and amount
            // always describe the same label.
            mTvShouldRepayMoney.setText(String.valueOf(rentMoney));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes bankCards, the list the popup was built from, so the row tapped and the
        // card chosen line up.
        bankPopup.dismiss();
        selectedCardNo = bankCards.get(position).getCardNo();
        selectedBankText = bankCards.get(position).getBankName() + "(" + bankCards.get(position).getCardlast() + ")";
        mTvBank.setText(selectedBankText);
    }

    /**
     * Opens the agreement in WebActivity and passes along the amount and term selected at the
     * moment of the tap.
     */
    class MyClickableSpan extends ClickableSpan {
        private String url;

        public MyClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(ProduceActivity.this, WebActivity.class);
            // An empty Bundle is attached under "bundle"; all real values travel as top-level
            // extras.
            Bundle bd = new Bundle();
            intent.putExtra("url", url);
            intent.putExtra("flag", 1);
            intent.putExtra("title", "回租合同");
            // These are read when the link is tapped, so the contract screen reflects the latest
            // label selection, or 0 values if no amount has been set yet.
            intent.putExtra("day", days);
            intent.putExtra("borrowMoney", rentMoney);
            intent.putExtra("bundle", bd);
            startActivity(intent);
        }
    }
}
