/*
 * On click, closes the dialog held by alertDialogUtil, which must be assigned first.
 */
package com.solrator.solrator.utils;

import android.view.View;

class DismissButtonClickListener implements View.OnClickListener {
    AlertDialogUtil alertDialogUtil;

    @Override
    public void onClick(View view) {
        alertDialogUtil.dismissDialog();
    }
}
