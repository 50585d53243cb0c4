/*
 * Draws a progress gauge as the top half of a ring whose flat side sits on the view's bottom edge,
 * with the value shown as a whole number centred inside it. init reads the colours, stroke width
 * and text size from XML attributes into three paints. onMeasure forces the height to half the
 * width, and onSizeChanged then builds the arc rectangle and the gradient shader that onDraw
 * relies on. setProgress takes a value on a 0–100 scale and redraws, and startAnimation feeds
 * setProgress from a ValueAnimator.
 */
package com.norvanex.zhunzhun.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvanex.zhunzhun.R;

import com.norvanex.zhunzhun.utils.DpUtils;

import java.util.Locale;

/**
 * 半圆形进度视图
 * 圆环位于视图底部
 */

public class HalfCircleProgressView extends View {
    /**
     * Value on a 0–100 scale: onDraw maps 100 to the full 180-degree sweep, and the label shows
     * only its integer part.
     */
    private float mProgress = 0;
    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private RectF mRectF;
    private int mProgressWidth;
    private int mStartColor, mEndColor, mTextColor;
    private int mBackgroundColor;
    private float mTextSize;
    /**
     * Kept so that a new startAnimation call can cancel a run that is still in progress.
     */
    private ValueAnimator mProgressAnimator;

    public HalfCircleProgressView(Context context) {
        this(context, null);
    }

    public HalfCircleProgressView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr; init does not use that value when it reads attributes.
        this(context, attrs, -1);
    }

    public HalfCircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Each read falls back to its default when the attribute is absent, and recycle must come
        // after the last read.
        TypedArray mTa = getContext().obtainStyledAttributes(attrs, R.styleable.HalfCircleProgressView);
        mProgressWidth = mTa.getDimensionPixelOffset(R.styleable.HalfCircleProgressView_half_progress_width, DpUtils.dpToPx(getContext(), 10.0));
        mStartColor = mTa.getColor(R.styleable.HalfCircleProgressView_half_progress_start_color, Color.parseColor("#9EC6F9"));
        mEndColor = mTa.getColor(R.styleable.HalfCircleProgressView_half_progress_end_color, Color.parseColor("#EF95F7"));
        mBackgroundColor = mTa.getColor(R.styleable.HalfCircleProgressView_half_progress_bg_color, Color.parseColor("#33FFFFFF"));
        mTextColor = mTa.getColor(R.styleable.HalfCircleProgressView_half_text_color, Color.WHITE);
        mTextSize = mTa.getDimensionPixelSize(R.styleable.HalfCircleProgressView_half_text_size, DpUtils.dpToPx(getContext(), 30.0));
        mTa.recycle();
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(mProgressWidth);
        mBackgroundPaint.setColor(mBackgroundColor);
        // With the rectangle from onSizeChanged, the round caps at both arc ends reach exactly the
        // bottom edge of the view.
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);
        // No colour is set here; onSizeChanged gives this paint a gradient shader instead.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Angles are in degrees clockwise from 3 o'clock, so -180 starts at 9 o'clock and a 180
        // sweep passes over the top to 3 o'clock, drawing the full track.
        canvas.drawArc(mRectF, -180, 180, false, mBackgroundPaint);
        // Progress 50 gives a 90-degree sweep that ends at 12 o'clock.
        canvas.drawArc(mRectF, -180, mProgress / 100f * 180, false, mProgressPaint);
        // The cast truncates, so 42.9 shows as "42".
        String text = String.format(Locale.getDefault(), "%d", (int) mProgress);
        float startX = getWidth() / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The two font-height terms cancel, putting the baseline at getHeight() - mProgressWidth /
        // 2, the line through the arc's centre, so the centred number sits inside the arc just
        // above it.
        float startY = getHeight() - mProgressWidth / 2f - (fm.bottom - fm.top) + (fm.bottom - fm.top);
        canvas.drawText(text, startX, startY, mTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always half the measured width, whatever the height spec says: a width of
        // 400 gives a height of 200.
        int witdh = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(witdh, (int) (witdh * 0.5f));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes h from w so the geometry keeps the 2:1 ratio even if layout assigned a
        // different height.
        h = (int) (w*0.5f);
        if (getHeight() != h) {
            setMeasuredDimension(w, h);
        }
        float mHalfStrokeWidth = mProgressWidth / 2f;
        // The rectangle is 2 × mDiameter wide and tall, so this value is the arc radius. For w =
        // 400 and a stroke of 20: h = 200 and radius 180, giving rect (20, 10, 380, 370), centre
        // (200, 190), and a stroke that spans y = 0 to 200.
        float mDiameter = h - mProgressWidth;
        float left = w / 2f - mDiameter;
        float top = h - mDiameter - mHalfStrokeWidth;
        float right = w / 2f + mDiameter;
        float bottom = h + mDiameter - mHalfStrokeWidth;
        mRectF = new RectF(left, top, right, bottom);
        //渐变色
        Shader mShader = new LinearGradient(mHalfStrokeWidth, 0, w - mHalfStrokeWidth, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP);
        // The gradient runs left to right between the stroke centres at the two arc ends, so the
        // arc's colour depends on x position rather than on progress.
        mProgressPaint.setShader(mShader);

    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        // Triggers onDraw, which reads mProgress directly.
        invalidate();
    }

    /**
     * 开始动画
     */
    public void startAnimation(float targetProgress, long duration) {
        // Cancelling first keeps two animators from writing progress at the same time.
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
        // Each run restarts from 0 rather than from the current progress.
        mProgressAnimator = ValueAnimator.ofFloat(0, targetProgress);
        mProgressAnimator.setDuration(duration);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                HalfCircleProgressView.this.setProgress((float) animation.getAnimatedValue());
            }
        });
        mProgressAnimator.start();
    }
}
