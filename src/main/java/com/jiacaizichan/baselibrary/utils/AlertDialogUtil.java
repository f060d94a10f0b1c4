/*
 * Builds an AlertDialog around an inflated layout. showDialog creates a fresh dialog and view on
 * each call and keeps only the latest, which show and dismiss then act on.
 */
package com.jiacaizichan.baselibrary.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A dialog showing a layout. The caller fills the layout's views in {@link InitDialog}, which
 * also gets the type passed to {@link #showDialog(int)}.
 */
public class AlertDialogUtil {
    private final Activity activity;
    private final int layoutId;
    private InitDialog initDialog;
    private int style;
    private AlertDialog dialog;

    public interface InitDialog {
        void initDialogView(View view, int type);
    }

    public AlertDialogUtil(Activity activity, int layoutId) {
        this.activity = activity;
        this.layoutId = layoutId;
    }

    public void setInitDialog(InitDialog initDialog) {
        this.initDialog = initDialog;
    }

    /**
     * 2: 点击对话框外部不关闭
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public void showDialog(int type) {
        View view = activity.getLayoutInflater().inflate(layoutId, null);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        // style 2 keeps outside taps from closing the dialog; the default 0 allows it.
        dialog.setCanceledOnTouchOutside(style != 2);
        if (initDialog != null) {
            // The callback fills the views before show, so the dialog appears already filled.
            initDialog.initDialogView(view, type);
        }
        dialog.show();
    }

    /**
     * 重新显示已创建的对话框
     */
    public void show() {
        // Needs an earlier showDialog, since only showDialog creates the dialog.
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
