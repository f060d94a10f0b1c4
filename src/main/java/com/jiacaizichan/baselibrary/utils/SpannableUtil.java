/*
 * Wraps one SpannableString and adds styling spans to it. Each setter returns this so calls can
 * chain. build returns the same mutable object, not a copy, so spans added after build still show
 * in it.
 */
package com.jiacaizichan.baselibrary.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Chained builder of a SpannableString: colour, relative size and click spans on [start, end).
 */
public class SpannableUtil {
    private final SpannableString string;

    public SpannableUtil(String text) {
        string = new SpannableString(text);
    }

    public int length() {
        return string.length();
    }

    public SpannableUtil setColor(int start, int end, String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. Unlike
        // setRelativeSize, the range comes before the value here.
        string.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableUtil setRelativeSize(float proportion, int start, int end) {
        // A proportion of 1.5 draws the range at one and a half times the surrounding text size.
        string.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableUtil setClickableSpan(ClickableSpan span, int start, int end) {
        string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableString build() {
        return string;
    }
}
