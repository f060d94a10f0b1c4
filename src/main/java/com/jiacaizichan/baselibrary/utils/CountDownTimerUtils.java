/*
 * Drives a countdown on a button or text view. The constructor picks the view and saves its text
 * and colours. onTick disables the view and shows the whole seconds left. onFinish restores what
 * was saved and makes the view clickable again.
 */
package com.jiacaizichan.baselibrary.utils;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

/**
 * "Get code" countdown: while it runs the view shows the seconds left and cannot be clicked; when
 * it ends the view gets its text and colour back.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView view;
    private final CharSequence text;
    private final ColorStateList textColor;
    private Integer countdownColor;

    /**
     * @param type 1: the countdown is shown on button, 2: on textView
     */
    public CountDownTimerUtils(Activity activity, Button button, TextView textView, int type,
                               long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        // Any type other than 1 picks textView.
        this.view = type == 1 ? button : textView;
        this.text = view.getText();
        this.textColor = view.getTextColors();
    }

    /**
     * 倒计时期间的文字颜色
     */
    public void setColor(String color) {
        countdownColor = Color.parseColor(color);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Rounds up so the first tick shows the full time: 59001 ms left gives 60s, and 59000
        // gives 59s.
        view.setText((millisUntilFinished + 999) / 1000 + "s");
        // Without setColor, the countdown keeps the view's own colour.
        if (countdownColor != null) {
            view.setTextColor(countdownColor);
        }
    }

    @Override
    public void onFinish() {
        view.setClickable(true);
        view.setText(text);
        view.setTextColor(textColor);
    }
}
