/*
 * setAnimating creates one repeating animator that moves pulse from 0 to 1 and back, and each
 * update stores pulse and invalidates. onDraw turns pulse into the glow's radius and centre alpha.
 * Window attach and detach restart and cancel the animator, while the animating flag keeps what
 * the caller asked for.
 */
package com.norvanex.zhunzhun.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A soft glow behind the "accelerating" badge: a radial gradient that pulses (grows and fades,
 * 1.2 s each way) while animating and is not drawn otherwise.
 */
public class OrderAccelerateBadgeGlowView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Animator position from 0 to 1: 0 gives the smallest and most opaque glow, 1 the largest and
     * faintest.
     */
    private float pulse;
    private boolean animating;

    public OrderAccelerateBadgeGlowView(Context context) {
        this(context, null);
    }

    public OrderAccelerateBadgeGlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderAccelerateBadgeGlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the pulsing glow, or stops it and clears the glow. */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animating) {
            // Built lazily on the first start and reused by every later call.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(1200);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        pulse = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
            }
            // Skipping start while the animator is already running keeps the pulse from jumping
            // back to 0.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else if (animator != null) {
            animator.cancel();
        }
        // Needed when stopping: onDraw then sees animating as false and leaves the view blank.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animating || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // Radius runs from 70% to 100% of half the shorter side, and alpha from 229 down to 102.
        // At pulse 0.5 in a 100x60 view, maxRadius is 30, radius is 25.5 and alpha is
        // (int)(255*0.65) = 165.
        float radius = maxRadius * (0.7f + 0.3f * pulse);
        int alpha = (int) (255 * (0.9f - 0.5f * pulse));
        int center = Color.argb(alpha, 0xFF, 0xD3, 0x38);
        // A new gradient is made on each frame because the radius it fades over changes.
        paint.setShader(new RadialGradient(cx, cy, radius, center, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts after re-attach only if the caller still wants animation, and the pulse begins
        // again from 0.
        if (animating && animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops update callbacks while the view is off screen; the animating flag stays as it was.
        if (animator != null) {
            animator.cancel();
        }
    }
}
