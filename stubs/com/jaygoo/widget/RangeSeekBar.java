/**
 * Stand-in for RangeSeekBar (com.github.Jay-Goo:RangeSeekBar), range mode: a track with two thumbs
 * whose values lie in [min, max]. Dragging moves the nearer thumb (never past the other one) and
 * reports the two values; setProgress moves them from code.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private final SeekBar leftSeekBar = new SeekBar(this, true);
    private final SeekBar rightSeekBar = new SeekBar(this, false);
    private SeekBar dragging;
    private OnRangeChangedListener listener;
    private DecimalFormat indicatorTextDecimalFormat;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            String ns = "http://schemas.android.com/apk/res-auto";
            // Only rsb_min and rsb_max are read from XML in this stub; the library's other rsb_
            // attributes, such as mode, colours and indicator settings, are ignored here.
            minProgress = attrs.getAttributeFloatValue(ns, "rsb_min", minProgress);
            maxProgress = attrs.getAttributeFloatValue(ns, "rsb_max", maxProgress);
        }
    }

    public float getMinProgress() { return minProgress; }
    public float getMaxProgress() { return maxProgress; }
    public SeekBar getLeftSeekBar() { return leftSeekBar; }
    public SeekBar getRightSeekBar() { return rightSeekBar; }

    public void setRange(float min, float max) {
        if (max <= min) throw new IllegalArgumentException("setRange() max must be greater than min ! max: " + max + " min: " + min);
        minProgress = min;
        maxProgress = max;
        invalidate();
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorTextDecimalFormat = new DecimalFormat(formatPattern);
    }

    /** The value shown for a thumb, in the indicator's decimal format. */
    public String getIndicatorText(SeekBar seekBar) {
        float v = seekBar.getProgress();
        return indicatorTextDecimalFormat != null ? indicatorTextDecimalFormat.format(v) : String.valueOf(v);
    }

    public void setProgress(float value) {
        setProgress(value, maxProgress);
    }

    public void setProgress(float leftValue, float rightValue) {
        float l = Math.min(leftValue, rightValue);
        float r = Math.max(leftValue, rightValue);
        leftSeekBar.currPercent = percent(l);
        rightSeekBar.currPercent = percent(r);
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), false);
        invalidate();
    }

    private float percent(float value) {
        float v = Math.max(minProgress, Math.min(maxProgress, value));
        return (v - minProgress) / (maxProgress - minProgress);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float trackLeft() { return getPaddingLeft() + thumbRadius; }
    private float trackWidth() { return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws only the track, the range between the thumbs and two plain circles, in
        // fixed colours; the library also draws thumb drawables, tick marks and the indicator, in
        // colours taken from its attributes.
        float cy = getHeight() / 2f;
        float lx = trackLeft() + leftSeekBar.currPercent * trackWidth();
        float rx = trackLeft() + rightSeekBar.currPercent * trackWidth();
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(0xFFD7D7D7);
        canvas.drawLine(trackLeft(), cy, trackLeft() + trackWidth(), cy, paint);
        paint.setColor(0xFF4BD962);
        canvas.drawLine(lx, cy, rx, cy, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(lx, cy, thumbRadius, paint);
        canvas.drawCircle(rx, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float p = Math.max(0f, Math.min(1f, (event.getX() - trackLeft()) / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(p - leftSeekBar.currPercent) <= Math.abs(p - rightSeekBar.currPercent) ? leftSeekBar : rightSeekBar;
                if (leftSeekBar.currPercent == rightSeekBar.currPercent) dragging = p < leftSeekBar.currPercent ? leftSeekBar : rightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, dragging.isLeft());
                move(p);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) move(p);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    move(p);
                    if (listener != null) listener.onStopTrackingTouch(this, dragging.isLeft());
                    dragging = null;
                }
                return true;
            default:
                return true;
        }
    }

    private void move(float p) {
        if (dragging == leftSeekBar) leftSeekBar.currPercent = Math.min(p, rightSeekBar.currPercent);
        else rightSeekBar.currPercent = Math.max(p, leftSeekBar.currPercent);
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), true);
        invalidate();
    }
}
