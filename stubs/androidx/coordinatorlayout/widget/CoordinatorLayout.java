/**
 * Stand-in for AndroidX CoordinatorLayout (androidx.coordinatorlayout): a FrameLayout-like parent
 * in which a child given an app:layout_behavior (the scrolling-view behavior of an app bar) is
 * placed below, and sized to the space left by, the app-bar children (children whose class is
 * Material's AppBarLayout). Behaviors are not otherwise run.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    private static final String APP_BAR_CLASS = "com.google.android.material.appbar.AppBarLayout";

    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        boolean mHasBehavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs != null) {
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    // Any layout_behavior value marks the child, whatever class it names. The
                    // library creates the named Behavior and acts on what it does.
                    if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                        mHasBehavior = true;
                    }
                }
            }
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
            if (p instanceof LayoutParams) {
                mHasBehavior = ((LayoutParams) p).mHasBehavior;
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private static boolean isAppBar(View child) {
        for (Class<?> c = child.getClass(); c != null; c = c.getSuperclass()) {
            if (APP_BAR_CLASS.equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    private int appBarBottom() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isAppBar(child)) {
                bottom = Math.max(bottom, child.getMeasuredHeight()
                        + ((MarginLayoutParams) child.getLayoutParams()).topMargin);
            }
        }
        return bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int offset = appBarBottom();
        if (offset == 0) {
            return;
        }
        final int available = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only MATCH_PARENT children are resized. The library's scrolling-view behavior also
            // measures WRAP_CONTENT children, with an at-most bound.
            if (child.getVisibility() == GONE || !lp.mHasBehavior || lp.height != LayoutParams.MATCH_PARENT) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, available - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int offset = appBarBottom();
        if (offset == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE || !lp.mHasBehavior) {
                continue;
            }
            // The child stays at a fixed offset below the app bar. With the library's behavior,
            // the child moves as the app bar scrolls or collapses.
            int childTop = getPaddingTop() + offset + lp.topMargin;
            child.layout(child.getLeft(), childTop, child.getRight(), childTop + child.getMeasuredHeight());
        }
    }
}
