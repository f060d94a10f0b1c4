/*
 * Turns a tap on the right-hand compound drawable into a callback by testing where the finger
 * lifts; all other touches go to the normal EditText handling.
 */
package com.jiacaizichan.baselibrary.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * EditText that reports a tap on its right compound drawable (e.g. the show/hide password icon).
 */
public class MyEditText extends AppCompatEditText {
    private DrawableRightListener drawableRightListener;

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, which is null when none is set.
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && drawableRightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            drawableRightListener.onDrawableRightClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
