/*
 * Provides two public View-taking handlers on a plain screen. The first starts the Moxie SDK's
 * wechat authentication for the mobile number stored in shared preferences and logs each result
 * code the SDK reports back. The second asks the backend whether a newer version exists and, if it
 * does, downloads and installs the APK. The version check runs on an io scheduler and delivers its
 * result on the main thread, where the toasts are shown.
 */
package com.solrator.solrator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solrator.solrator.R;
import com.solrator.solrator.bean.AppInfoBean;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.utils.AppUpdateUtil;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.SharedPreferencesUtil;
import com.moxie.client.exception.MoxieException;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;

import java.io.File;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import update.BGAUpgradeUtil;

public class Main2Activity extends AppCompatActivity{
    /**
     * Rebuilt on every press of the wechat button, so settings from an earlier run are not carried
     * over.
     */
    MxParam mxParam;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

    }

    public void btnVerifyWechat(View view){
        mxParam = new MxParam();
        // If no mobile number is stored, this falls back to an empty string, and that empty value
        // becomes the userId.
        mobile = (String) SharedPreferencesUtil.get(this,"mobile","");
        // 账号的userId
        mxParam.setUserId(mobile);
        // 流程的apikey
        mxParam.setApiKey("YOUR_API_KEY");
        // 认证的类型
        mxParam.setTaskType("wechat");

        MoxieSDK.getInstance().start(this, mxParam, new MoxieCallBack() {

            @Override
            public boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData) {
                //获取任务执行的结果
                if (moxieCallBackData == null){
                    // With no data there is nothing to inspect, so the callback returns false
                    // right away.
                    return false;
                }
                switch (moxieCallBackData.getCode()){
                    case 1:
                        LogUtil.info("任务采集成功，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                        // 微信任务时记录任务id
                        String taskType = moxieCallBackData.getTaskType();
                        if (taskType.equals("wechat")){
                            String taskId = moxieCallBackData.getTaskId();
                            Log.e("info", taskId);
                        }
                        // Only the success case closes the SDK context and returns true. Every
                        // other code breaks out and reaches the final return false.
                        moxieContext.finish();
                        return true;
                    case 2:
                        // Code 2 only logs whether login has finished. The logged text says that
                        // no later status arrives through this callback.
                        if (moxieCallBackData.isLoginDone()){
                            LogUtil.info("任务已经登录成功，正在采集中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                        }else {
                            LogUtil.info("任务正在登录中，SDK退出后不会再回调任务状态，任务最终状态会从服务端回调，建议轮询APP服务端接口查询任务/业务最新状态");
                        }
                        break;
                    // Codes 0, -2, -3 and -4 each log a failure, and any code not listed is
                    // ignored silently.
                    case 0:
                        LogUtil.error("导入失败");
                        break;
                    case -2:
                        LogUtil.error("导入失败(平台方服务问题)");
                        break;
                    case -3:
                        LogUtil.error("导入失败(魔蝎数据服务异常)");
                        break;
                    case -4:
                        LogUtil.error("导入失败" + moxieCallBackData.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError(MoxieContext moxieContext, MoxieException e) {
                super.onError(moxieContext, e);
            }
        });
    }

    public void btnDownloadApk(View view){
        HashMap<String, String> parms = new HashMap<>();
        // Both parameters are sent as strings: a fixed type of 2 and this install's version code.
        parms.put("type", String.valueOf(2));
        parms.put("version", String.valueOf(AppUpdateUtil.getVersionCode(this)));
        // The request runs on the io scheduler, and its results come back on the main thread, so
        // the Toast calls below run on the UI thread.
        ApiManager.getInstance().getService().checkVersion(parms)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Main2Activity.this, "连接失败,请检查网络状况后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AppInfoBean appInfoBean) {
                        // A code of 0 starts the download with the URL and version string from
                        // getUnSame. A code of 1 does nothing, and any other code shows the
                        // server's message.
                        if (appInfoBean.getCode() == 0) {
                            downloadApk(appInfoBean.getUnSame().getDownloadAndroid(), appInfoBean.getUnSame().getVersionString());
                        } else if (appInfoBean.getCode() != 1) {
                            Toast.makeText(Main2Activity.this, appInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * No schedulers are set on this chain, so which thread it runs on is left to what
     * downloadApkFile returns. Installation starts from each file it emits.
     */
    private void downloadApk(String downloadUrl, String versionName) {
        BGAUpgradeUtil.downloadApkFile(downloadUrl, versionName)
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error(e.getMessage());
                        // Besides the toast, the error message is logged, so the cause stays
                        // visible after the toast is gone.
                        Toast.makeText(Main2Activity.this, "下载出错,", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(File file) {
                        BGAUpgradeUtil.installApk(file);
                    }
                });
    }
}
