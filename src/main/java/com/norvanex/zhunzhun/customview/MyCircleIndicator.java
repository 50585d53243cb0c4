/*
 * Draws a row of page dots for a banner. onMeasure sizes the view so every dot fits on one line,
 * and onDraw paints each dot: the current page is opaque white and the others are translucent
 * white. Both methods read the dot sizes, spacing, count and current page from the inherited
 * config.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;

public class MyCircleIndicator extends BaseIndicator {
    /**
     * Field initialisers run after the superclass constructor, so config is already set here.
     * onMeasure reads both radii again so that later config changes take effect.
     */
    private int mNormalRadius = config.getNormalWidth() / 2;
    private int mSelectedRadius = config.getSelectedWidth() / 2;

    public MyCircleIndicator(Context context) {
        this(context, null);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int maxRadius;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count < 1) return;
        mNormalRadius = config.getNormalWidth() / 2;
        mSelectedRadius = config.getSelectedWidth() / 2;
        maxRadius = Math.max(mSelectedRadius, mNormalRadius);

        // For example, 3 dots with normal width 10, selected width 20 and space 8 give 2*10 + 20 +
        // 2*8 = 56 wide and 20 high.
        int w = (count - 1) * config.getNormalWidth()
                + config.getSelectedWidth()
                + (count - 1) * config.getIndicatorSpace();
        int h = Math.max(config.getNormalWidth(), config.getSelectedWidth());
        setMeasuredDimension(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // A single page draws no dot at all, although onMeasure still reserves room for it.
        if (count <= 1) return;
        float left = 0, top = 0;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(Color.parseColor(config.getCurrentPosition() == i ? "#ffFFFFFF" : "#55FFFFFF"));
            int width = config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth();
            float radius = config.getCurrentPosition() == i ? mSelectedRadius : mNormalRadius;

            // Every dot is centred on the largest radius, so small dots line up vertically with
            // the big one. left then moves on by the width just drawn plus the spacing.
            top = maxRadius;
            canvas.drawCircle(left + radius, top, radius, mPaint);

            left += (width + config.getIndicatorSpace());
        }
    }
}
