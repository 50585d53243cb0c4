/*
 * bind stores the completed flag and the clamped percent, then invalidates. onDraw paints a
 * pill-shaped track across the full width, then a pill-shaped fill over it: full and solid when
 * the order is completed, otherwise percent of the width with a gradient.
 */
package com.norvanex.zhunzhun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The progress bar of the order-accelerate card: a rounded track filled to percent (0..100)
 * with a yellow-to-pink gradient; a completed order shows a full bar in the done color.
 */
public class OrderAccelerateProgressView extends View {

    private static final int TRACK_COLOR = 0x1AFFFFFF;
    private static final int DONE_COLOR = Color.parseColor("#FFD338");

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean completed;
    private int percent;

    public OrderAccelerateProgressView(Context context) {
        this(context, null);
    }

    public OrderAccelerateProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderAccelerateProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(TRACK_COLOR);
    }

    /**
     * Shows percent (clamped to 0..100); a completed order is drawn as a full bar.
     */
    public void bind(boolean completed, int percent) {
        this.completed = completed;
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // For example, a width of 300 at 40% gives a fill 120 px long; when completed, percent is
        // ignored.
        float filled = completed ? w : w * percent / 100f;
        // At 0% only the track is drawn.
        if (filled <= 0) {
            return;
        }
        if (completed) {
            fillPaint.setShader(null);
            fillPaint.setColor(DONE_COLOR);
        } else {
            // The gradient spans the whole track width, not just the fill, so a short fill shows
            // only the start of it and the end colour appears only near 100%.
            fillPaint.setShader(new LinearGradient(0, 0, w, 0,
                    Color.parseColor("#FFD338"), Color.parseColor("#FF7789"), Shader.TileMode.CLAMP));
        }
        // The fill is never shorter than the bar's height, so its rounded ends stay a full circle:
        // a 10 px high bar at 2% of 300 px would be 6 px long but is drawn 10 px long.
        rect.set(0, 0, Math.max(filled, h), h);
        canvas.drawRoundRect(rect, r, r, fillPaint);
    }
}
