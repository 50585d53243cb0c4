/*
 * The constructor sizes the stroke and corner radius from screen density, and onSizeChanged builds
 * a sweep gradient centred on the view. onDraw rotates that gradient by angle through a local
 * matrix before stroking the outline. setAnimating drives angle from 0 to 360 with a linear,
 * endlessly repeating animator; window detach cancels it, and attach restarts it if animation is
 * still wanted.
 */
package com.norvanex.zhunzhun.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The border of the order-accelerate status card: a rounded outline painted with a sweep
 * gradient that turns around the card while animating (one turn per 2.4 s), still otherwise.
 */
public class OrderAccelerateBorderView extends View {

    /**
     * The first and last entries are the same colour, so the place where the sweep wraps from 360
     * degrees back to 0 shows no seam.
     */
    private static final int[] COLORS = {
            Color.parseColor("#00FFD338"), Color.parseColor("#FFFFD338"),
            Color.parseColor("#FFFF7789"), Color.parseColor("#00FFD338")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final float strokeWidth;
    private final float radius;
    private SweepGradient gradient;
    private ValueAnimator animator;
    /**
     * Rotation of the gradient in degrees. It keeps its last value when the animator is cancelled,
     * so the border stays drawn at that angle.
     */
    private float angle;
    private boolean animating;

    public OrderAccelerateBorderView(Context context) {
        this(context, null);
    }

    public OrderAccelerateBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderAccelerateBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 1.2 dp and 10 dp converted to pixels: at density 3 they are 3.6 px and 30 px.
        strokeWidth = 1.2f * density;
        radius = 10 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /** Starts or stops the turning of the gradient. */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animating) {
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 360f);
                animator.setDuration(2400);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // Linear timing keeps the turn at a constant speed, and because 360 degrees looks
                // the same as 0, each repeat carries on without a jump.
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        angle = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            if (!animator.isStarted()) {
                animator.start();
            }
        } else if (animator != null) {
            animator.cancel();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt here because the sweep centre depends on the size. Before the first size is
        // known there is no gradient, so onDraw draws nothing.
        gradient = new SweepGradient(w / 2f, h / 2f, COLORS, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient == null) {
            return;
        }
        // Rotating the shader rather than the canvas keeps the rounded outline in place while the
        // colours travel around it.
        matrix.setRotate(angle, getWidth() / 2f, getHeight() / 2f);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        float half = strokeWidth / 2f;
        // Insetting by half the stroke keeps the whole stroke inside the view; if the stroke were
        // centred on the bounds, half of it would be cut off.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating && animator != null && !animator.isStarted()) {
            animator.start();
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
