/*
 * Draws a ring progress indicator: setProgress and setMax clamp and store the values, and onDraw
 * turns them into a swept arc and a centered label on each redraw. Sizes scale with screen
 * density.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A donut (ring) progress view for values 0..100: a grey track, a colored arc from 12 o'clock
 * clockwise for the progress, and the progress as a whole number with "%" in the middle.
 */
public class DonutProgressNoDecimal extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * 4dp in pixels, fixed at construction; both arcs use it, and onDraw insets the oval by half
     * of it.
     */
    private final float strokeWidth;
    private int progress;
    private int max = 100;

    public DonutProgressNoDecimal(Context context) {
        this(context, null);
    }

    public DonutProgressNoDecimal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgressNoDecimal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FFD338"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /** Progress clamped to 0..max; redraws the view. */
    public void setProgress(int progress) {
        // Example: with max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        // A non-positive max falls back to 100, which keeps the division in onDraw away from zero;
        // the current progress is then clamped again, so 80 becomes 50 after setMax(50).
        this.max = max > 0 ? max : 100;
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    public void setFinishedStrokeColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48dp square; resolveSize keeps that under wrap_content but yields to an exact
        // or smaller parent size.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float half = strokeWidth / 2f;
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // At density 2 a 96px view has an 8px stroke, so the oval spans 4..92 and the stroke's
        // outer edge lands on the view's edge.
        oval.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Sweep starts at -90 degrees, the top; progress 25 of 100 sweeps 360f*25/100 = 90
        // degrees, and the 360f keeps the math in float.
        canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the average of ascent and descent moves the baseline
        // down to center the glyphs vertically.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
