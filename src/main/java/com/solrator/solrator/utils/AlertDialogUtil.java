/*
 * Holds a dialog and a button callback for the listener classes in this package. Confirm and
 * cancel listeners forward their content to the callback, dismiss listeners close the held dialog,
 * and another listener resizes it.
 */
package com.solrator.solrator.utils;

import android.support.v7.app.AlertDialog;

/**
 * 对话框工具类，提供按钮点击事件回调与关闭对话框
 */
public class AlertDialogUtil {
    /**
     * Static, so the callback set most recently through any instance receives clicks from every
     * dialog.
     */
    static MyDialogOnClickListener listener;//对话框中按钮的点击事件回调
    /**
     * Package-private so the listeners can reach it. While it is null, dismissDialog does nothing.
     */
    AlertDialog dialog;

    /**
     * 对话框中按钮的点击事件回调
     */
    public interface MyDialogOnClickListener {
        /**
         * 完成选择按钮的回调
         */
        void onConfirm(String content);

        /**
         * 取消选择按钮的回调
         */
        void onCancel(String content);
    }

    public interface MyDialogAdapterClickListener {

    }

    /**
     * 绑定对话框中按钮的点击事件回调
     */
    public void setMyDialogOnClickListener(MyDialogOnClickListener listener) {
        // Although written through this, it assigns the static field and replaces the callback for
        // every instance.
        this.listener = listener;
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
