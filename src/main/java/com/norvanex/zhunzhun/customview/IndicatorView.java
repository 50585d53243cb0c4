/*
 * Draws a centred row of rounded dots, sized in dp, and keeps one dot highlighted in step with a
 * ViewPager. setViewPager stores the count, picks the first highlighted dot from the pager's
 * current item, and swaps this view's page listener from the old pager to the new one. That
 * listener moves the highlight on each page selection and passes every pager event on. onMeasure
 * and onDraw both use contentWidth, so the measured width and the drawn row agree.
 */
package com.norvanex.zhunzhun.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page dots for a ViewPager: one dot per page, the current page drawn wider and opaque. It
 * follows the pager it is attached to with setViewPager and passes the pager's page events on to
 * its own OnPageChangeListener.
 */
public class IndicatorView extends View {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * One paint serves every dot; onDraw sets its colour again for each dot.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed in pixels at construction; at density 2 a dot is 12 px, the selected pill 28 px and
     * the gap 12 px.
     */
    private final float dotSize;
    private final float selectedWidth;
    private final float gap;
    private int count;
    private int selected;
    /**
     * May be set before or after setViewPager, because the pager listener reads this field on each
     * event; null only stops forwarding.
     */
    private OnPageChangeListener listener;
    private ViewPager attachedPager;
    /**
     * The listener this view last added, kept so it can be taken off the old pager when another is
     * attached.
     */
    private ViewPager.OnPageChangeListener pagerListener;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        selectedWidth = 14 * density;
        gap = 6 * density;
    }

    /**
     * Shows count dots and follows viewPager's current page from now on.
     */
    public void setViewPager(int count, ViewPager viewPager) {
        this.count = Math.max(0, count);
        // Clamps the pager's item to the last dot, e.g. count 3 and item 5 selects dot 2; with no
        // pager dot 0 is selected.
        this.selected = viewPager != null ? Math.min(viewPager.getCurrentItem(), Math.max(0, this.count - 1)) : 0;
        // Detaching first stops an old pager from still moving these dots.
        if (attachedPager != null && pagerListener != null) {
            attachedPager.removeOnPageChangeListener(pagerListener);
        }
        attachedPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pagerListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (listener != null) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Only a page selection moves the highlight; scroll offsets are forwarded but
                    // never drawn.
                    selected = position;
                    invalidate();
                    if (listener != null) {
                        listener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (listener != null) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            });
        }
        // A new count can change the needed width, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private float contentWidth() {
        if (count == 0) {
            return 0;
        }
        // One pill plus count−1 dots and count−1 gaps; count 3 at density 2 gives 28 + 24 + 24 =
        // 76 px.
        return selectedWidth + (count - 1) * dotSize + (count - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Math.ceil keeps a fractional width from cutting off the last dot; resolveSize lets an
        // exact or smaller parent spec win.
        int w = resolveSize((int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or one page draws nothing.
        if (count <= 1) {
            return;
        }
        // Centres the row within the full view size, without looking at padding.
        float x = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - dotSize) / 2f;
        for (int i = 0; i < count; i++) {
            boolean current = i == selected;
            float w = current ? selectedWidth : dotSize;
            paint.setColor(current ? Color.WHITE : 0x80FFFFFF);
            // A radius of half the dot height makes each plain dot a circle and the selected one a
            // pill.
            canvas.drawRoundRect(x, top, x + w, top + dotSize, dotSize / 2f, dotSize / 2f, paint);
            x += w + gap;
        }
    }
}
