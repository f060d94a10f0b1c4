/*
 * Forwards a click to the shared callback's onCancel with this listener's content, and does
 * nothing while no callback is set.
 */
package com.solrator.solrator.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener {//取消选择的监听
    /**
     * Stays null unless assigned before the click.
     */
    String content;

    @Override
    public void onClick(View view) {
        if (AlertDialogUtil.listener != null) {
            AlertDialogUtil.listener.onCancel(content);
        }
    }
}
