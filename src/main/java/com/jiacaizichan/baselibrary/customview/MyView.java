/*
 * Records finger strokes into a single Path, which onDraw paints as black, round-capped 6-px
 * lines. clear resets the path, and getTouched tells whether any stroke was drawn. save renders
 * the view onto white and writes it as a PNG.
 */
package com.jiacaizichan.baselibrary.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: draws the finger's strokes, can be cleared and saved as a PNG.
 */
public class MyView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean touched;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new subpath, so separate strokes are not joined by a line.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // Set only on movement, so a tap without dragging does not count as a signature.
                touched = true;
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the view keeps getting MOVE events after DOWN.
        return true;
    }

    /**
     * 清除签名
     */
    public void clear() {
        path.reset();
        touched = false;
        invalidate();
    }

    /**
     * 是否已签名
     */
    public boolean getTouched() {
        return touched;
    }

    /**
     * 将签名保存为 PNG（白色背景）
     */
    public void save(String path) throws IOException {
        // The bitmap matches the view's size; createBitmap throws IllegalArgumentException while
        // the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        // An IOException from opening or closing the file reaches the caller; finally closes the
        // stream even when compress fails.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
