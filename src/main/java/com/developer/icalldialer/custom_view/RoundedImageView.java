/*
 * Same rounded clipping as Rounded15Imageview, but with an 18-pixel radius and built on the
 * platform ImageView instead of the AppCompat one.
 */
package com.developer.icalldialer.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
    /**
     * Raw pixels, not scaled for screen density; protected, so subclasses can change the corner
     * size.
     */
    protected float radius = 18;
    protected RectF rect;
    private Path path;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is rebuilt from the current width and height so the clip follows size changes.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
