/*
 * Adds nothing to AppCompatTextView beyond the XML constructor, so it behaves exactly like that
 * text view.
 */
package com.jiacaizichan.baselibrary.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Plain TextView used for the two-line figures ("amount\nlabel") of the "me" page.
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
