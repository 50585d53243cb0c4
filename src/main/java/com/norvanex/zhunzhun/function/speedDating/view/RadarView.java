/*
 * Draws three evenly spaced rings and a rotating gradient beam, both centered in the view. start()
 * builds one infinite, linear ValueAnimator the first time and reuses it after that. Each frame
 * stores the angle and redraws, and onDraw turns the gradient by that angle. The beam only appears
 * once onSizeChanged has built the gradient. Detaching cancels the animator, and a later start()
 * runs it again from 0.
 */
package com.norvanex.zhunzhun.function.speedDating.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "searching" radar of the speed-dating match: three rings and a sweeping beam that turns
 * once every 2 s after start() until the view is detached.
 */
public class RadarView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private SweepGradient sweepGradient;
    private ValueAnimator animator;
    private float angle;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is one density-independent pixel, for example 3 px on a density-3
        // screen.
        ringPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(0x66FFFFFF);
    }

    /** Starts the sweep (again from where it stands when already running). */
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // This check stops a second start() from restarting a sweep that is already running. After
        // a detach has cancelled the animator, it lets the sweep start again.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The beam stays transparent for the first 60% of the turn and then rises to 0x99 alpha at
        // the end, so its brightest edge sits just before the start angle.
        sweepGradient = new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, 0x00A894D8, 0x99A894D8}, new float[]{0f, 0.6f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves room for the stroke. For example, a 200x100 view at density 2 gives cx
        // 100, cy 50 and radius 48, with rings at 16, 32 and 48.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        if (sweepGradient != null) {
            // Only the shader is rotated, so the rings stay still while the beam turns around the
            // center.
            matrix.setRotate(angle, cx, cy);
            sweepGradient.setLocalMatrix(matrix);
            sweepPaint.setShader(sweepGradient);
            canvas.drawCircle(cx, cy, radius, sweepPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
