/*
 * Handles a pick in a list dialog. It stores the chosen index in selected[0], shows the matching
 * item left-aligned in the text view, and closes the dialog.
 */
package com.solrator.solrator.utils;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

class ItemSelectClickListener implements DialogInterface.OnClickListener {
    String[] items;
    /**
     * A one-element array, so whoever shares it can read the chosen index after the dialog closes.
     */
    int[] selected;
    TextView textView;

    @Override
    public void onClick(DialogInterface dialog, int which) {//点击item完成dialog的关闭与选中值的存储
        selected[0] = which;
        textView.setGravity(Gravity.LEFT);
        String value = items[which];
        textView.setText(value);
        dialog.dismiss();
    }
}
