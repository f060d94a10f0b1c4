// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves. Every task succeeds: start answers on the
// main thread through the callback with code 1 and the task type asked for. Like the real service,
// which reports each finished task to the merchant's server, it first posts userId and taskType to
// the URL in the system property moxie.notify.url, when that is set.
package com.moxie.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.moxie.client.model.MxParam;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, final MxParam param, final MoxieCallBack callBack) {
        final MoxieCallBackData data = new MoxieCallBackData(1, "success", param.getTaskType(),
                UUID.randomUUID().toString(), true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyMerchant(param);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callback(new MoxieContext(), data);
                    }
                });
            }
        }).start();
    }

    private static void notifyMerchant(MxParam param) {
        String url = System.getProperty("moxie.notify.url");
        if (url == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("userId=" + URLEncoder.encode(param.getUserId(), "UTF-8")
                    + "&taskType=" + URLEncoder.encode(param.getTaskType(), "UTF-8")).getBytes("UTF-8"));
            connection.getInputStream().close();
        } catch (IOException e) {
            Log.e("MoxieSDK", "notify failed", e);
        }
    }
}
