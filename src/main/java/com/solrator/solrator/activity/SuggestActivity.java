/*
 * Feedback form that pre-fills the phone field from the stored "mobile" preference and posts the
 * entered opinion through submitOpinions. On submit it reads both fields, rejects empty content,
 * and checks the phone only when one was typed. The request carries sessionId, describes, type "1"
 * and, optionally, mobile. Result code 1 closes the screen, 101 opens LoginActivity, and any other
 * code shows the server message.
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
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SuggestActivity extends BaseActivity {

    @BindView(R.id.suggest_ac_et_content)
    EditText mEtContemt;
    @BindView(R.id.suggest_ac_et_phone)
    EditText mEtPhone;

    /**
     * Both fields are overwritten by readInputs on every submit; before the first submit, phone
     * holds the stored value.
     */
    private String describes;
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_suggest;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        loadSavedPhone();
    }

    private void initTitleBar() {
        setTitleText("意见反馈");
        setLeftButton(R.drawable.icon_back,
                new OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    private void loadSavedPhone() {
        // Defaults to "" when no mobile is stored, so the field starts empty.
        phone = (String) SharedPreferencesUtil.get(mContext, "mobile", "");
        mEtPhone.setText(phone);
    }

    @OnClick(R.id.suggest_ac_btn_sure)
    public void btnSureClick(View view){

        // Runs before validation so that the checks and the params use the text as it is now,
        // including edits to the pre-filled phone.
        readInputs();

        if (StringUtils.isEmpty(describes)) {
            showToast("请填写意见详情");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", mSessionId);
        params.put("describes", describes);
        params.put("type", String.valueOf(1));

        // An empty phone is allowed and left out of the params; a non-empty one must pass
        // isMobile, or the submit stops before any loading is shown.
        if (!TextUtils.isEmpty(phone)) {
            if (!MatcherUtil.isMobile(phone)) {
                showToast("请输入正确电话号码");
                return;
            }
            params.put("mobile", phone);
        }

        // Shown only after validation passes, so the early returns leave no spinner; onCompleted
        // or onError dismisses it.
        showLoading();
        ApiManager.getInstance()
                .createService()
                .submitOpinions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean result) {
                        handleResult(result);
                    }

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

                    //处理结果
                    public void handleResult(ResultBean result) {
                        switch (result.getCode()) {
                            case 1://意见提交成功
                                showToast("意见提交成功");
                                finish();
                                break;
                            case 101://用户未登录
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent1 = new Intent(mContext, LoginActivity.class);
                                startActivity(intent1);
                                finish();
                                break;
                            default:
                                showToast(result.getMessage());
                                break;
                        }
                    }
                });
    }

    private void readInputs() {
        describes = mEtContemt.getText().toString();
        phone = mEtPhone.getText().toString();
    }
}
