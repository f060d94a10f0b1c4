/*
 * Lets the user change their Alipay account. initData pre-fills the field with the account passed
 * in the launching Intent and moves the cursor to its end. changeAccount runs on the update
 * button: it checks that the new value is non-empty and is either a mobile number or an email. It
 * then sends sessionId, the account and a type of 3 to updateUserInfo. Code 1 closes the screen,
 * 101 sends the user to login, and any other code toasts the server's message.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.MatcherUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc:修改支付宝的账号信息
 */

public class ChangeAccountActivity extends BaseActivity {
    /**
     * Holds the account that came in with the Intent. changeAccount then overwrites it with
     * whatever is typed in the field.
     */
    private String alipayAccount;
    @BindView(R.id.change_account_ac_et_account)
    EditText mEtAccount;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_account;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initData();
    }

    private void initTitleBar() {
        setTitleText("修改支付宝账号");
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                ChangeAccountActivity.this.finish();
            }
        });
    }

    /**
     * The launching Intent is expected to carry the "alipay" extra, because its length is used to
     * place the cursor at the end of the pre-filled text.
     */
    private void initData() {
        Intent intent = getIntent();
        alipayAccount = intent.getStringExtra("alipay");
        mEtAccount.setText(alipayAccount);
        //光标移动到文字末尾
        mEtAccount.setSelection(alipayAccount.length());
    }

    @OnClick(R.id.change_account_ac_btn_update)
    public void changeAccount(View v){
        alipayAccount = mEtAccount.getText().toString();
        if (TextUtils.isEmpty(alipayAccount)){
            showToast("请输入完整信息");
            return;
        }
        if (!MatcherUtil.isMobile(alipayAccount)&&!MatcherUtil.isEmail(alipayAccount)){
            showToast("请输入正确支付宝账号");
            return;
        }
        showLoading();
        Map<String,String> map = new HashMap<>();
        map.put("sessionId",sessionId);
        map.put("alipayNum",alipayAccount);
        // The same updateUserInfo call is sent as a string map; type "3" is the value this screen
        // sends with the alipayNum field.
        map.put("type",String.valueOf(3));
        ApiManager.getInstance().getService().updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Hides the loading indicator once the reply has been handled. onError hides
                    // it separately, because onCompleted is not called after an error.
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        LogUtil.log(e.getMessage());
                        showToast("连接失败,请检查网络状况后重试");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((ResultBean)o);
                    }
                    public void handleResult(ResultBean bean) {
                        int code = bean.getCode();
                        switch (code){
                            // On success the screen simply finishes. The new account is not passed
                            // back through a result Intent.
                            case 1:
                                showToast("修改成功");
                                finish();
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                showToast(bean.getMessage());
                        }
                    }
                });
    }
}
