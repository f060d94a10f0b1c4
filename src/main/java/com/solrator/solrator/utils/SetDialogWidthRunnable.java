/*
 * Sets the width of the dialog held by an AlertDialogUtil to the current width of a given view.
 */
package com.solrator.solrator.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class SetDialogWidthRunnable implements Runnable {//将对话框宽度设为视图的宽度
    View view;
    AlertDialogUtil alertDialogUtil;

    @Override
    public void run() {
        // getWidth returns 0 until the view has been laid out, so running this earlier would set
        // the dialog width to 0.
        int width = view.getWidth();
        Window window = alertDialogUtil.dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = width;
        alertDialogUtil.dialog.getWindow().setAttributes(p);
    }
}
