/*
 * Draws into the view according to the int mode in type. Each constructor runs initView(), which
 * sets type to 0 and creates the single anti-aliased Paint that onDraw reuses. With type 0 onDraw
 * draws a line from (0,0) to (0,50) along the left edge, and any other value draws nothing.
 */
package com.solrator.solrator.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class MyImageView extends View {
    private Paint paint;
    //绘制方式的指示
    private int type;

    public int getType() {
        return type;
    }

    /**
     * No invalidate() happens here, so a new type shows only at the next redraw that something
     * else triggers.
     */
    public void setType(int type) {
        this.type = type;
    }

    public MyImageView(Context context) {
        super(context);
        initView();
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        type = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (type){
            case 0:
                canvas.drawLine(0,0,0,50,paint);
                break;
        }
    }

}
