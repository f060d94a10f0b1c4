/*
 * Draws rectangle outlines for detected faces on a transparent SurfaceView stacked over the camera
 * preview. Each call clears the surface and redraws from scratch, so only the latest frame's faces
 * show.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dravelin.CTID.facedetectv1small.FaceDetect;

/**
 * A transparent surface over the camera preview that outlines the faces found in a frame.
 */
public class SurfaceDraw extends SurfaceView {
    private final Paint paint = new Paint();

    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The transparent format lets the preview beneath show through every pixel left undrawn.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * Outlines the first count rectangles, given in frame pixels (frameWidth x frameHeight) and
     * drawn at scale; color is an ARGB value. The other arguments do not change the drawing.
     */
    public void drawFaceRects(FaceDetect.THIDFaceRect[] rects, int count, PointF[] points, int frameWidth, int frameHeight,
                              float scale, String label, int unused1, int unused2, int unused3, int color,
                              int rectWidth, int rectHeight, int screenWidth) {
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas gives null while the surface is not ready, and that frame is then skipped.
        if (canvas == null) return;
        // CLEAR wipes the previous frame's outlines to full transparency; drawing a transparent
        // colour in the default mode would leave them in place.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setColor(color);
        // count must not exceed rects.length; e.g. a rect with left 100 at scale 1.5 is drawn at x
        // 150.
        for (int i = 0; i < count; i++) {
            canvas.drawRect(rects[i].left * scale, rects[i].top * scale, rects[i].right * scale, rects[i].bottom * scale, paint);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }
}
