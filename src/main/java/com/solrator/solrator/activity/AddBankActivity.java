/*
 * Runs the bank-card binding screen: the add button reads four fields, validates them and sends a
 * bind request, and a success code opens a code dialog whose confirm button sends the typed code
 * with the session id. The dialog's get-code link calls addBank again, so a resend goes through
 * the same checks and reuses the existing dialog and countdown. Both dialogs get their contents
 * from initDialogView. After a confirmed bind, the payType read from the launching intent decides
 * whether the screen returns a result, moves on to signing or face capture, or just closes.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.AlertDialogUtil;
import com.jiacaizichan.baselibrary.utils.CountDownTimerUtils;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Collects name, ID number, bank card and phone, sends a bind request, then confirms it with a
 * code typed into a dialog. It also fills both of its dialogs: initDialogView treats type 1
 * as the phone notice and 2 as the code dialog.
 */
public class AddBankActivity extends BaseActivity implements AlertDialogUtil.InitDialog {


    @BindView(R.id.add_bank_ac_tv_title)
    TextView mTvTitle;
    @BindView(R.id.add_bank_ac_btn_add_bank)
    Button   mBtnSure;
    @BindView(R.id.add_bank_ac_tv_protocol)
    TextView mTvProtocol;
    @BindViews(
            {R.id.add_bank_ac_et_name, R.id.add_bank_ac_et_id_num,
                    R.id.add_bank_ac_et_bank_num, R.id.add_bank_ac_et_phone}
    )
    List<EditText> mEts;
    private String          titleText;
    private String          protocolText;
    /**
     * Code-entry dialog; null until the first bind request answered with code 1, then kept and
     * reshown for every later resend.
     */
    private AlertDialogUtil dialog;
    /**
     * Phone notice dialog; each tap on the notice icon builds a new one and replaces this
     * reference.
     */
    private AlertDialogUtil noticeDialog;
    /**
     * Countdown on the get-code link; assigned only in the code branch of initDialogView, so it
     * stays null until the code dialog's view has been set up.
     */
    private CountDownTimerUtils countDownTimer;
    private String              userName;
    private String              idCardNo;
    private String              bankCardNo;
    private String              phone;
    /**
     * 2 until the code is confirmed, then 1; returned as isBindBank when payType is 2.
     */
    private int                 bindStatus;
    /**
     * Launch mode from the isPay extra, defaulting to 2; after a confirmed bind, 1 returns the
     * card number, 2 returns bindStatus, 3 goes on to signing or face capture, 4 just closes, and
     * any other value leaves the screen open.
     */
    private int                 payType;
    /**
     * Together with days, read from the intent only when payType is 3 and forwarded only in that
     * case; otherwise both stay 0.
     */
    private float               rentMoney;
    private int                 days;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initProtocolText();
    }

    private void initTitleBar() {
        setTitleText("添加银行卡");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initProtocolText() {
        payType = getIntent().getIntExtra("isPay", 2);
        // The condition holds only for 3, the one mode that later forwards the rent amount and
        // days.
        if (payType != 1 && payType == 3) {
            rentMoney = getIntent().getFloatExtra("rentMoney", 0);
            days = getIntent().getIntExtra("days", 0);
        }
        bindStatus = 2;
        titleText = "示例平台安全保障中\n保障您的信息安全";
        protocolText = "我已阅读并同意《委托扣款协议》";

        // Indices 0 to 9 cover the nine characters before the newline, so only the first line
        // turns black and grows to 1.6 times the size.
        SpannableUtil titleUtil = new SpannableUtil(titleText);
        SpannableString titleSpan = titleUtil.setColor(0, 9, "#000000")
                .setRelativeSize(1.6f, 0, 9)
                .build();
        mTvTitle.setText(titleSpan);

        SpannableUtil protocolUtil = new SpannableUtil(protocolText);
        // Index 7 is the opening bracket of the agreement title, so the colour and the tap target
        // run from there to the end of the text.
        SpannableString protocolSpan = protocolUtil.setColor(7, protocolUtil.length(), "#FF8A34")
                .setClickableSpan(new MyClickableSpan("http://app.example/xieyi_andorid/xiyi_debit.html"), 7, protocolUtil.length())
                .build();
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(protocolSpan);
    }

    /**
     * Opens the given page in WebActivity under the agreement title when the protocol text is
     * tapped.
     */
    class MyClickableSpan extends ClickableSpan {

        private String url;

        public MyClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Does not call super, so the span sets neither the default link colour nor an
            // underline; the colour comes from the separate colour span.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "委托扣款协议");
            startActivity(intent);
        }
    }

    /**
     * Handles both the add button and the dialog's get-code link. Users with no ID number saved in
     * preferences are sent to UserInfoActivity and nothing is sent. Otherwise the checks run in
     * the order empty fields, phone, card, ID, name, and only the first failure is shown; for
     * example, a valid phone with a malformed card number shows only the card message.
     */
    @OnClick({R.id.add_bank_ac_btn_add_bank})
    public void addBank(View view) {
        String savedIdCardNo = (String) SharedPreferencesUtil.get(context, "idCardNo", "");
        if (TextUtils.isEmpty(savedIdCardNo)) {
            startActivity(new Intent(context, UserInfoActivity.class));
            return;
        }
        readInputs();
        if (StringUtils.isAnyEmpty(new String[]{userName, idCardNo, bankCardNo, phone})) {
            showToast("请输入完整信息");
            return;
        } else if (!MatcherUtil.isMobile(phone)) {
            showToast("请输入正确电话号码");
            return;
        } else if (!MatcherUtil.isBankCard(bankCardNo)) {
            showToast("请输入正确的银行卡号");
            return;
        } else if (!MatcherUtil.isIdCard(idCardNo)) {
            showToast("请输入正确身份证号码");
            return;
        } else if (!MatcherUtil.isName(userName)) {
            showToast("请输入正确姓名");
            return;
        }
        Map<String, String> bindCardMap = new HashMap<>();
        // sessionId comes from BaseActivity; the confirm request later sends only it and the code,
        // not the card details.
        bindCardMap.put("sessionId", sessionId);
        bindCardMap.put("cardno", bankCardNo);
        bindCardMap.put("idcardno", idCardNo);
        bindCardMap.put("username", userName);
        bindCardMap.put("phone", phone);
        bindCardMap.put("remark", "示例平台用户绑卡请求");
        // On a resend from the code dialog, the dialog is closed while the request runs and opened
        // again if the server answers 1.
        if (dialog != null) {
            dialog.dismiss();
        }
        showLoading();
        ApiManager.getInstance()
                .getService()
                .authBindCardReq(bindCardMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Loading is cleared here or in onError, whichever ends the stream.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBindResult((ResultBean) o);
                    }

                    // Code 1 opens or reopens the code dialog, 101 sends the user to login, 638
                    // opens the user info screen with flag 1 while this screen stays open, and any
                    // other code shows the server message.
                    public void handleBindResult(ResultBean result) {
                        switch (result.getCode()) {
                            case 1:
                                // the code dialog already exists: show it again and restart the timer
                                if (dialog != null) {
                                    dialog.show();
                                    countDownTimer.start();
                                    return;
                                }
                                // First code-1 reply: builds the code dialog with this activity
                                // filling its view; type 2 selects the code branch of
                                // initDialogView.
                                dialog = new AlertDialogUtil(AddBankActivity.this, R.layout.dialog_affirm_identify);
                                dialog.setInitDialog(AddBankActivity.this);
                                dialog.setStyle(2);
                                dialog.showDialog(2);
                                break;
                            case 101:
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                showToast("用户未登录或登录超时，请重新登录");
                                // Login opens and this screen closes, so the typed form values are
                                // lost.
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            case 638:
                                Toast.makeText(AddBankActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                Intent intent1 = new Intent(context, UserInfoActivity.class);
                                intent1.putExtra("flag", 1);
                                startActivity(intent1);
                                break;
                            default:
                                showToast(result.getMessage());
                                break;
                        }
                    }
                });
    }

    private void readInputs() {
        userName = mEts.get(0).getText().toString();
        idCardNo = mEts.get(1).getText().toString();
        bankCardNo = mEts.get(2).getText().toString();
        phone = mEts.get(3).getText().toString();
    }

    /**
     * Type 1 selects the notice branch of initDialogView.
     */
    @OnClick({R.id.add_bank_ac_iv_notice})
    public void showNotice(View view) {
        noticeDialog = new AlertDialogUtil(this, R.layout.dialog_show_phone_notice);
        noticeDialog.setInitDialog(this);
        noticeDialog.showDialog(1);
    }

    @Override
    public void initDialogView(View view, int type) {
        if (type == 1) {//显示通知
            view.findViewById(R.id.dialog_show_phone_notice_tv_sure).

                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons dismiss through the field, so they act on the most
                            // recently built notice dialog.
                            noticeDialog.dismiss();
                        }
                    });

            view.findViewById(R.id.dialog_show_phone_notice_iv_close).

                    setOnClickListener(

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    noticeDialog.dismiss();
                                }
                            }

                    );
        } else if (type == 2) {//验证码
            final EditText codeEdit = (EditText) view.findViewById(R.id.dialog_affirm_identify_et_code);
            TextView getCodeView = (TextView) view.findViewById(R.id.dialog_affirm_identify_tv_get_code);
            Button sureButton = (Button) view.findViewById(R.id.dialog_affirm_identify_btn_sure);
            // 45 000 ms countdown ticking every 1 000 ms on the get-code link, started at once
            // because the bind request that opened this dialog has just run.
            countDownTimer = new CountDownTimerUtils(this, null, getCodeView, 2, 45000L, 1000L);
            countDownTimer.setColor("#14DCD1");
            countDownTimer.start();
            getCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A resend reruns the whole bind request, validating whatever the form fields
                    // hold now.
                    addBank(v);
                }
            });
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = codeEdit.getText().toString().trim();

                    // Input that is empty after trimming stops here without a request.
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                        return;
                    }

                    Map<String, String>    sureBindCardMap = new HashMap<>();
                    sureBindCardMap.put("sessionId", sessionId);
                    sureBindCardMap.put("validatecode", code);
                    // The dialog closes before the request; if confirmation fails, the server
                    // message shows and the user must press add again to get a new code dialog.
                    dialog.dismiss();
                    showLoading();
                    ApiManager.getInstance().getService().authBindCardConfirm(sureBindCardMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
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
                                public void onNext(Object o) {
                                    handleVerifyResult((ResultBean) o);
                                }

                                // Success stores bankcardCert as 1 in preferences, then routes by
                                // payType; 101 goes to login and any other code shows the server
                                // message.
                                public void handleVerifyResult(ResultBean bean) {

                                    switch (bean.getCode()) {
                                        case 1:
                                            bindStatus = 1;
                                            SharedPreferencesUtil.put(context, "bankcardCert", 1);

                                            Intent intent = new Intent();

                                            showToast("成功绑定银行卡");

                                            if (payType == 1) {
                                                intent.putExtra("bank", bankCardNo);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else if (payType == 2) {
                                                intent.putExtra("isBindBank", bindStatus);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            } else if (payType == 3) {
                                                // isSeltStatus defaults to 2 when unset, which
                                                // routes to UserFaceActivity1; only a stored 1 goes
                                                // to SignatureActivity.
                                                int seltStatus = (Integer) SharedPreferencesUtil.get(context, "isSeltStatus", 2);
                                                if (seltStatus == 1) {
                                                    intent.setClass(context, SignatureActivity.class);
                                                } else {
                                                    intent.setClass(context, UserFaceActivity1.class);
                                                }
                                                intent.putExtra("rentMoney", rentMoney);
                                                intent.putExtra("days", days);
                                                intent.putExtra("bankNum", bankCardNo);
                                                startActivity(intent);
                                                finish();

                                            } else if (payType == 4) {
                                                finish();
                                            }

                                            break;
                                        case 101:

                                            showToast("用户未登录或登录超时，请重新登录");
                                            Intent intent2 = new Intent(context, LoginActivity.class);
                                            startActivity(intent2);
                                            finish();
                                            break;
                                        default:
                                            showToast(bean.getMessage());
                                            break;
                                    }
                                }
                            });
                }
            });
        }

    }

    @OnCheckedChanged(R.id.cb_add_bank)
    public void cbCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mBtnSure.setEnabled(true);
        } else {
            mBtnSure.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }
}
