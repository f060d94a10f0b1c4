// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves. Every task succeeds: start answers on the
// main thread through the callback with code 1 and the task type asked for.
package com.moxie.client.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.moxie.client.model.MxParam;

import java.util.UUID;

public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, MxParam param, final MoxieCallBack callBack) {
        final MoxieCallBackData data = new MoxieCallBackData(1, "success", param.getTaskType(),
                UUID.randomUUID().toString(), true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.callback(new MoxieContext(), data);
            }
        });
    }
}
