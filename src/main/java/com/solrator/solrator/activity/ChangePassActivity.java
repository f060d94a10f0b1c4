/*
 * Lets a logged-in user change their password. changePass reads all three fields through
 * readInputs and checks them in turn: none empty, old and new passwords both pass
 * MatcherUtil.isPassword, and the confirmation matches. It then Base64-encodes each password twice
 * and sends them with sessionId to updatePassword. Success and code 101 both go to the login
 * screen; any other code toasts the server's message.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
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
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePassActivity extends BaseActivity {
    @BindView(R.id.change_pass_ac_et_old_pass)
    EditText mEtOldPass;
    @BindView(R.id.change_pass_ac_et_new_pass)
    EditText mEtNewPass;
    @BindView(R.id.change_pass_ac_et_sure_pass)
    EditText mEtSurePass;
    private String oldPassword;
    private String newPassword;
    private String surePassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initData();
    }

    private void initTitleBar() {
        setTitleText("修改密码");
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                ChangePassActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.change_pass_ac_btn_sure)
    public void changePass(View view){
        readInputs();
        if (StringUtils.isAnyEmpty(new String[]{oldPassword,newPassword,surePassword})){
            showToast("请输入完整信息");
            return;
        }
        // The old password must pass the same format check as the new one. Input that could never
        // be valid is rejected before any network call.
        if (!MatcherUtil.isPassword(oldPassword)){
            showToast("请输入正确密码");
            return;
        }
        if (!MatcherUtil.isPassword(newPassword)){
            showToast("请输入6-12位密码");
            return;
        }
        // Compared with equals, so case and trailing spaces count. For example, "abc123" and
        // "abc123 " are treated as different.
        if (!newPassword.equals(surePassword)){
            showToast("两次输入的密码不同");
            return;
        }
        try {
            //密码经过两次Base64编码后提交
            String newPwd = Base64.encodeToString(Base64.encodeToString(newPassword.getBytes("UTF-8"), Base64.NO_WRAP).getBytes("UTF-8"), Base64.NO_WRAP);
            String oldPwd = Base64.encodeToString(Base64.encodeToString(oldPassword.getBytes("UTF-8"), Base64.NO_WRAP).getBytes("UTF-8"), Base64.NO_WRAP);
            Map<String, String> map = new HashMap<>();
            map.put("sessionId",sessionId);
            map.put("oldPassword",oldPwd);
            map.put("newPassword",newPwd);
            showLoading();
            ApiManager.getInstance().getService().updatePassword(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            showToast("连接失败,请检查网络状况后重试");
                            LogUtil.log(e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResultBean)o);
                        }
                        public void handleResult(ResultBean bean) {
                            int code = bean.getCode();
                            switch (code){
                                case 1:
                                    // A changed password ends the current login, so the user is
                                    // sent to LoginActivity and this screen is finished.
                                    showToast("密码修改成功，请重新登录");
                                    Intent intent = new Intent(context,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 101:
                                    showToast("用户未登录或登录超时，请重新登录");
                                    Intent intent2 = new Intent(context, LoginActivity.class);
                                    startActivity(intent2);
                                    finish();
                                    break;
                                default:
                                    showToast(bean.getMessage());
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the raw field text without trimming, so spaces count toward the empty and format
     * checks.
     */
    private void readInputs() {
        oldPassword = mEtOldPass.getText().toString();
        newPassword = mEtNewPass.getText().toString();
        surePassword = mEtSurePass.getText().toString();
    }

    private void initData() {
    }
}
