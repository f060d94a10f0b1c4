/*
 * Reads city.json from the app's assets on a background thread and parses it with Gson into a list
 * of Province. onPreExecute shows a progress dialog, doInBackground reads and parses the file, and
 * onPostExecute on the main thread dismisses the dialog. It then calls onSuccess for a non-empty
 * list, or onEmpty for anything else.
 */
package com.solrator.solrator.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.annotation.WorkerThread;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取地址信息json内容的异步任务
 * ①解析json返回省份的集合
 * ②支持回调
 */
public class AddressInitTask extends AsyncTask<Void, Void, ArrayList<Province>> {
    /**
     * Held weakly so the running task does not keep the activity alive. Once it is cleared, no
     * dialog is shown and doInBackground returns null, which ends in onEmpty.
     */
    private WeakReference<Activity> activityRef;
    private ProgressDialog progressDialog;
    /**
     * Called without a null check in onDataLoaded, so it must not be null.
     */
    private InitCallback callback;
    //备选结果集
    private ArrayList<Province> provinces;

    public AddressInitTask(Activity activity, InitCallback callback) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {//执行前做的动作
        Activity activity = activityRef.get();
        if (activity != null) {
            // The final true makes the dialog cancelable by the user, but cancelling only closes
            // it; the task keeps running and the callback still fires.
            progressDialog = ProgressDialog.show(activity, null,
                    "正在初始化数据...", true, true);
        }
    }

    @Override
    protected ArrayList<Province> doInBackground(Void... params) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        try {
            // A missing or unreadable file raises an IOException, which is printed and falls
            // through to return null.
            String data = ConvertUtils.toString(activity.getAssets().open("city.json"));//获取assets目录下的json地址文件
            return parseProvinces(data);//转换成集合返回
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {//回调
        onDataLoaded(result);
    }

    /**
     * A null result (cleared activity, read failure, or Gson returning null for empty input) and
     * an empty JSON array both lead to onEmpty.
     */
    protected void onDataLoaded(ArrayList<Province> result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (result == null || result.size() == 0) {
            callback.onEmpty();
        } else {
            callback.onSuccess(result);
        }
    }

    @WorkerThread
    private ArrayList<Province> parseProvinces(String data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<Province> at runtime. Gson
        // builds an ArrayList for a List by default, which is what the ArrayList return type
        // relies on.
        Type type = new TypeToken<List<Province>>() {}.getType();
        provinces = gson.fromJson(data, type);//将json转成集合
        return provinces;
    }

    public interface InitCallback {
        void onSuccess(ArrayList<Province> result);

        void onEmpty();
    }

}
