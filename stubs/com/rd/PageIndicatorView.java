/** Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview): count dots, the selected one filled. */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private int count = 3;
    private int selection;
    private int radius;
    private int padding;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x66FFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        radius = (int) (6 * d);
        padding = (int) (8 * d);
        // Only piv_count and piv_select are read here; the library's other piv_ attributes, such
        // as piv_radius, piv_padding, the colors and piv_viewPager, have no effect.
        if (attrs != null) {
            count = attrs.getAttributeIntValue(RES_AUTO, "piv_count", count);
            selection = attrs.getAttributeIntValue(RES_AUTO, "piv_select", selection);
        }
    }

    public int getCount() { return count; }

    public void setCount(int count) {
        if (count >= 0 && this.count != count) {
            this.count = count;
            if (selection >= count) selection = Math.max(0, count - 1);
            requestLayout();
            invalidate();
        }
    }

    public int getSelection() { return selection; }

    public void setSelection(int selection) {
        this.selection = Math.max(0, Math.min(selection, Math.max(0, count - 1)));
        invalidate();
    }

    public int getRadius() { return radius; }
    /**
     * Radius and padding are taken as pixels here, while the library's int setters take dp and
     * convert them.
     */
    public void setRadius(int radius) { this.radius = radius; requestLayout(); }
    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; requestLayout(); }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int color) { selectedColor = color; invalidate(); }
    public int getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(int color) { unselectedColor = color; invalidate(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count <= 0 ? 0 : count * 2 * radius + (count - 1) * padding;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(getPaddingLeft() + radius + i * (2 * radius + padding), cy, radius, paint);
        }
    }
}
