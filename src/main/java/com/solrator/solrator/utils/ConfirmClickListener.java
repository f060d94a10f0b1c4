/*
 * Forwards a click to the shared callback's onConfirm with this listener's content, and does
 * nothing when no callback is set.
 */
package com.solrator.solrator.utils;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {//完成选择时给出的回调
    String content;

    @Override
    public void onClick(View view) {
        if (AlertDialogUtil.listener != null) {
            AlertDialogUtil.listener.onConfirm(content);
        }
    }
}
