/*
 * Collects a handwritten signature in landscape, saves it as a PNG, uploads it with Bmob file
 * storage, and then submits a loan request that carries the uploaded file's URL. The amount, term
 * and card number come from the launching intent in init and stay in fields until the loan call.
 * The confirm button needs a drawn signature and the permission check to pass; otherwise the
 * upload waits for onPermissionsGranted. A successful loan lowers the locally stored available
 * credit by the amount and opens MainActivity, while result code 101 sends the user to
 * LoginActivity.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UploadFileListener;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.customview.MyView;
import com.jiacaizichan.baselibrary.utils.FileUtil;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.PermissionUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignatureActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks {
    @BindView(R.id.signature_ac_my_view)
    MyView mMyView;

    /**
     * Requested amount from the "rentMoney" extra, 0 when absent; sent as "amount" and subtracted
     * from the stored available credit on success.
     */
    private float rentMoney;
    /**
     * Loan term from the "days" extra, 0 when absent, sent as "loanDay".
     */
    private int days;
    /**
     * Card number from the "bankNum" extra; null when the extra is missing, and then null is what
     * goes into the "cardNo" param.
     */
    private String bankNum;
    /**
     * Set only inside a successful upload callback, just before the loan request that sends it as
     * "contractUrl".
     */
    private String contractUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signature;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        loadIntentData();
    }


    private void initTitleBar() {
        setTitleText("签名");
        setLeftButton(R.drawable.icon_back,
                new OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                });
    }

    /**
     * Reads the extras once at init, so the later upload and loan call use the values the activity
     * was started with.
     */
    private void loadIntentData() {
        rentMoney = getIntent().getFloatExtra("rentMoney", 0f);
        days = getIntent().getIntExtra("days", 0);
        bankNum = getIntent().getStringExtra("bankNum");
    }

    @Override
    public void setScreenOrientation() {
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @OnClick(R.id.signature_ac_btn_cancel)
    public void btnCancel(View view){
        mMyView.clear();
    }

    @OnClick(R.id.signature_ac_btn_sure)
    public void btnSure(View view){
            if (mMyView.getTouched()) {
                // Request code 1; when the check returns false nothing is uploaded here, and the
                // upload can only start later from onPermissionsGranted.
                if (PermissionUtil.checkPermission(this, 1)) {
                    uploadSignature();
                }
            } else {
                showToast("请先签名");
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this activity as the callback is how the grant result reaches
        // onPermissionsGranted or onPermissionsDenied below.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Continues if everything was granted or at least write-storage was, because
        // uploadSignature writes the signature to a file before uploading it.
        if (isAllGranted || perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            uploadSignature();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {

    }

    /**
     * Shows loading first. It is dismissed in onCompleted, in onError, in the upload-failure
     * branch, or when the signature cannot be saved. The signature is written to the same file name on every call.
     */
    private void uploadSignature() {
        showLoading();
        File file = FileUtil.getFile("solrator", "image", "hm_signature.png");
        try {
            // Writing the PNG can throw IOException, which lands in the catch below; that catch is
            // the only place that clears loading when the upload never starts.
            mMyView.save(file.getPath());
            final BmobFile bmobFile = new BmobFile(file);
            // The listener gets a null exception on success; only then is the URL read from
            // bmobFile and the loan request sent.
            bmobFile.uploadblock(new UploadFileListener() {
                @Override
                public void done(BmobException e) {
                    if(e == null){
                        contractUrl = bmobFile.getUrl();
                        Map<String, String> params = new HashMap<>();
                        params.put("sessionId", mSessionId);
                        // String.valueOf on the float keeps a decimal, e.g. 1500f becomes
                        // "1500.0".
                        params.put("amount", String.valueOf(rentMoney));
                        // The number of periods is always "1" here, whatever was passed in.
                        params.put("periods", String.valueOf(1));
                        params.put("contractUrl", contractUrl);
                        params.put("loanDay", String.valueOf(days));
                        params.put("cardNo", bankNum);

                        ApiManager.getInstance()
                                .createService()
                                .userLoan(params)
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
                                            case 1:     //申请借款成功
                                                // Reads the stored credit with a 0f default and
                                                // writes back the difference, e.g. 5000.0 stored and
                                                // rentMoney 1500.0 gives 3500.0.
                                                float avaliableCreadits = (float) SharedPreferencesUtil.get(mContext, "availableCredits", 0f);
                                                SharedPreferencesUtil.put(mContext, "availableCredits", (avaliableCreadits - rentMoney));
                                                showToast("借款申请提交成功");
                                                Intent intent = new Intent(mContext, MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            case 101:   //用户未登录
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
                    }else{
                        dismissLoading();
                        // These two error codes get the connectivity toast; any other code gets
                        // the upload-error toast and is logged with its message.
                        if (e.getErrorCode() == 9010 || e.getErrorCode() == 9016) {
                            showToast("连接失败,请检查网络状况后重试");
                        } else {
                            showToast("签名图片上传出错");
                            LogUtil.log(e.getErrorCode() + "::" + e.getMessage());
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            dismissLoading();
            showToast("签名图片上传出错");
        }
    }
}
