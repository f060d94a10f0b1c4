/*
 * Collects and submits the user's company name, address, phone and job title. On init it reads the
 * stored cempenyCert flag; when that is 1, the form is prefilled from the server and the button is
 * relabelled for editing. The button reads the four fields, rejects the form if any is empty, and
 * posts them. On success it stores the company and optional verification flags, returns RESULT_OK
 * to the caller and closes. Both requests run on the io scheduler and deliver results on the main
 * thread, and response code 101 sends the user to login.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.UserWorkInfoBean;
import com.solrator.solrator.bean.obj.WorkInfo;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.jiacaizichan.baselibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkVerifyActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_verify;
    }

    @BindView(R.id.work_verify_ac_btn_sure)
    Button mBtnSure;

    /**
     * The list order is fixed here and in the binding: index 0 name, 1 address, 2 phone, 3 job.
     * readInputs and fillCompanyInfo both depend on these indexes.
     */
    @BindViews({
            R.id.work_verify_ac_et_name,
            R.id.work_verify_ac_et_add,
            R.id.work_verify_ac_et_phone,
            R.id.work_verify_ac_et_duty
    })
    List<EditText> mEts;

    private String companyName;
    private String companyAddress;
    private String companyPhone;
    private String companyJob;

    /**
     * Read once in init, defaulting to 2 when nothing is stored. It decides whether to prefill and
     * which success toast to show.
     */
    private int companyCertState;

    @Override
    public void init(Bundle savedInstanceState) {
        initViews();
        initCertState();
    }

    private void initViews() {
        setTitleText("工作认证");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * 根据记录的认证状态，决定是否预先加载公司信息
     */
    private void initCertState() {
        companyCertState = (int) SharedPreferencesUtil.get(mContext,"cempenyCert",2);
        if(companyCertState == 1){
            //2表示未认证 1表示已认证
            loadCompanyInfo();
            mBtnSure.setText("修改");
        }
    }

    //****************************************加载公司信息**************************************

    private void loadCompanyInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", mSessionId);
        params.put("type", String.valueOf(5));
        // The loading dialog is closed in onCompleted on success and in onError on failure, since
        // the subscriber ends with exactly one of them.
        showLoading();
        ApiManager.getInstance().createService().getUserWorkInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserWorkInfoBean>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        LogUtil.error(e.getMessage());
                        showToast("连接失败,请检查网络状况后重试");
                    }

                    @Override
                    public void onNext(UserWorkInfoBean userWorkInfoBean) {
                        handleInfoResponse(userWorkInfoBean);
                    }
                });
    }

    /**
     * Code 1 fills the form. Code 101 means the session has expired and replaces this screen with
     * login. Any other code shows the server's message and leaves the form unchanged.
     */
    public void handleInfoResponse(UserWorkInfoBean body) {
        int code = body.getCode();
        switch (code) {
            case 1:
                fillCompanyInfo(body.getCompenyMessage());
                break;
            case 101:
                showToast("用户未登录或登录超时，请重新登录");
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                showToast(body.getMessage());
                break;
        }
    }

    /**
     * Used only for code 1. Each getter's text goes into the field at the matching index.
     */
    private void fillCompanyInfo(WorkInfo companyMessage) {
        mEts.get(0).setText(companyMessage.getCompenyName());
        mEts.get(1).setText(companyMessage.getCompenyAddress());
        mEts.get(2).setText(companyMessage.getCompenyPhone());
        mEts.get(3).setText(companyMessage.getCompenyJob());
    }


    @OnClick({R.id.work_verify_ac_btn_sure})
    public void btnSureClick(View view) {
        // Inputs are read at click time, so edits made after prefilling are sent.
        readInputs();
        if (StringUtils.isAnyEmpty(new String[]{companyName, companyAddress, companyPhone, companyJob})) {
            showToast("请输入完整信息");
            return;
        }

        // Parameter keys are sent exactly as spelled here, including compenyAdress.
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", mSessionId);
        params.put("compenyName", companyName);
        params.put("compenyAdress", companyAddress);
        params.put("compenyPhone", companyPhone);
        params.put("compenyJob", companyJob);
        showLoading();
        ApiManager.getInstance().createService().submitCompanyMessage(params)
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
                        LogUtil.error(e.getMessage());
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        handleSaveResponse(resultBean);
                    }
                });
    }

    public void handleSaveResponse(ResultBean body) {
        int code = body.getCode();
        switch (code) {
            case 1:
                if (companyCertState == 1) {
                    //修改
                    showToast("修改成功");
                } else {
                    showToast("提交成功");
                }
                // chooseCert is the key VerifyActivity reads for its optional row. Setting it
                // together with cempenyCert means both screens see the step as done on their next
                // read.
                SharedPreferencesUtil.put(mContext, "cempenyCert", 1);
                SharedPreferencesUtil.put(mContext, "chooseCert", 1);
                Intent intent = new Intent();
                // The caller receives RESULT_OK with the extra isVerify set to 1.
                intent.putExtra("isVerify", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case 101:
                showToast("用户未登录或登录超时，请重新登录");
                Intent intent1 = new Intent(mContext, LoginActivity.class);
                startActivity(intent1);
                finish();
                break;

            default:
                showToast(body.getMessage());
                break;
        }

    }

    /**
     * 读取输入框输入数据
     */
    private void readInputs() {
        // Blank fields give empty strings here, and the emptiness check in btnSureClick rejects
        // them.
        companyName = mEts.get(0).getText().toString();
        companyAddress = mEts.get(1).getText().toString();
        companyPhone = mEts.get(2).getText().toString();
        companyJob = mEts.get(3).getText().toString();
    }
}
