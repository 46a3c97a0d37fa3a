/*
 * Image view that clips everything it draws to a rounded rectangle covering its full bounds.
 * onDraw rebuilds the clip path each frame from the current size, so it keeps up with layout
 * changes.
 */
package com.developer.icalldialer.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Rounded15Imageview extends AppCompatImageView {

    /**
     * Raw pixels, not scaled for screen density; used as both the x and y corner radius.
     */
    protected float radius = 15;
    protected RectF rect;
    private Path path;


    public Rounded15Imageview(Context context) {
        super(context);
        init();
    }

    public Rounded15Imageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Rounded15Imageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clipping must come before super.onDraw, or the image is drawn with square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
