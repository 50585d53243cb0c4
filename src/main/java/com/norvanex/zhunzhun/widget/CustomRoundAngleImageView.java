/*
 * Each draw with a positive radius rebuilds a rounded path from the view's current size, clips the
 * canvas to it and lets ImageView draw inside. With radius 0 it draws exactly as ImageView does,
 * and because the path is rebuilt on every draw, a size change needs no extra handling.
 */
package com.norvanex.zhunzhun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners; the radius (in pixels) is set with setConnerRadius
 * and is 0 (square corners) until then.
 */
public class CustomRoundAngleImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public CustomRoundAngleImageView(Context context) {
        super(context);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConnerRadius(int radius) {
        // A negative radius is stored as 0, which turns clipping off, and invalidate redraws the
        // view with the new corners.
        this.radius = Math.max(0, radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The saved count lets restoreToCount drop the clip even if ImageView saved more layers,
        // so nothing drawn later on the shared canvas is clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
