/**
 * Stand-in for AndroidX ConstraintLayout (androidx.constraintlayout:constraintlayout): places each
 * child by its constraints (left/right/start/end/top/bottom to the parent or to a sibling, margins,
 * bias; baseline to baseline; width or height 0 = "match constraint" spans the two anchors), read
 * from the layout's app:layout_constraint* attributes or set by ConstraintSet. Sides are resolved
 * left-to-right. Chains, guidelines, barriers, ratios and gone-margins are not modelled: a child
 * whose anchor cannot be resolved first is placed as if that anchor were absent. Group children
 * pass their visibility to the views they reference.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ConstraintLayout extends ViewGroup {

    private final Map<View, int[]> mFrames = new HashMap<>();

    public ConstraintLayout(Context context) {
        this(context, null);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- layout params ----

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int baselineToBaseline = UNSET;
        public int startToEnd = UNSET;
        public int startToStart = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                copyConstraints((LayoutParams) source);
            }
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            if (attrs == null) {
                return;
            }
            // The constraint attributes are the app's own (res-auto) attributes: read them by name.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if (name == null || !name.startsWith("layout_constraint")) {
                    continue;
                }
                switch (name) {
                    case "layout_constraintLeft_toLeftOf": leftToLeft = anchor(attrs, i); break;
                    case "layout_constraintLeft_toRightOf": leftToRight = anchor(attrs, i); break;
                    case "layout_constraintRight_toLeftOf": rightToLeft = anchor(attrs, i); break;
                    case "layout_constraintRight_toRightOf": rightToRight = anchor(attrs, i); break;
                    case "layout_constraintTop_toTopOf": topToTop = anchor(attrs, i); break;
                    case "layout_constraintTop_toBottomOf": topToBottom = anchor(attrs, i); break;
                    case "layout_constraintBottom_toTopOf": bottomToTop = anchor(attrs, i); break;
                    case "layout_constraintBottom_toBottomOf": bottomToBottom = anchor(attrs, i); break;
                    case "layout_constraintBaseline_toBaselineOf": baselineToBaseline = anchor(attrs, i); break;
                    case "layout_constraintStart_toEndOf": startToEnd = anchor(attrs, i); break;
                    case "layout_constraintStart_toStartOf": startToStart = anchor(attrs, i); break;
                    case "layout_constraintEnd_toStartOf": endToStart = anchor(attrs, i); break;
                    case "layout_constraintEnd_toEndOf": endToEnd = anchor(attrs, i); break;
                    case "layout_constraintHorizontal_bias": horizontalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    case "layout_constraintVertical_bias": verticalBias = attrs.getAttributeFloatValue(i, 0.5f); break;
                    default: break;
                }
            }
        }

        /** An anchor attribute is an id reference, or the enum "parent" (0). */
        private static int anchor(AttributeSet attrs, int index) {
            int ref = attrs.getAttributeResourceValue(index, UNSET);
            if (ref != UNSET) {
                return ref;
            }
            String value = attrs.getAttributeValue(index);
            if ("parent".equals(value)) {
                return PARENT_ID;
            }
            return attrs.getAttributeIntValue(index, UNSET);
        }

        void copyConstraints(LayoutParams s) {
            leftToLeft = s.leftToLeft;
            leftToRight = s.leftToRight;
            rightToLeft = s.rightToLeft;
            rightToRight = s.rightToRight;
            topToTop = s.topToTop;
            topToBottom = s.topToBottom;
            bottomToTop = s.bottomToTop;
            bottomToBottom = s.bottomToBottom;
            baselineToBaseline = s.baselineToBaseline;
            startToEnd = s.startToEnd;
            startToStart = s.startToStart;
            endToStart = s.endToStart;
            endToEnd = s.endToEnd;
            horizontalBias = s.horizontalBias;
            verticalBias = s.verticalBias;
        }

        // Left and right anchors after resolving start/end (left-to-right): {id, side} with side 0 = left/top edge, 1 = right/bottom edge.
        int[] leftAnchor() {
            if (startToStart != UNSET) return new int[]{startToStart, 0};
            if (startToEnd != UNSET) return new int[]{startToEnd, 1};
            if (leftToLeft != UNSET) return new int[]{leftToLeft, 0};
            if (leftToRight != UNSET) return new int[]{leftToRight, 1};
            return null;
        }

        int[] rightAnchor() {
            if (endToEnd != UNSET) return new int[]{endToEnd, 1};
            if (endToStart != UNSET) return new int[]{endToStart, 0};
            if (rightToRight != UNSET) return new int[]{rightToRight, 1};
            if (rightToLeft != UNSET) return new int[]{rightToLeft, 0};
            return null;
        }

        int[] topAnchor() {
            if (topToTop != UNSET) return new int[]{topToTop, 0};
            if (topToBottom != UNSET) return new int[]{topToBottom, 1};
            return null;
        }

        int[] bottomAnchor() {
            if (bottomToBottom != UNSET) return new int[]{bottomToBottom, 1};
            if (bottomToTop != UNSET) return new int[]{bottomToTop, 0};
            return null;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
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

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int padH = getPaddingLeft() + getPaddingRight();
        final int padV = getPaddingTop() + getPaddingBottom();
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof Group) {
                ((Group) child).applyToReferencedViews(this);
            }
        }
        // First measure: every child at its own size; match-constraint children as wrap.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(childSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin, lp.width),
                    childSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height));
        }

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : contentWidth(widthMode == MeasureSpec.AT_MOST ? widthSize : -1);
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : contentHeight(heightMode == MeasureSpec.AT_MOST ? heightSize : -1);
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());

        // Match-constraint children span their anchors: place once, measure them to that span, place again.
        solve(width, height);
        boolean remeasured = false;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            boolean matchW = lp.width == LayoutParams.MATCH_CONSTRAINT && lp.leftAnchor() != null && lp.rightAnchor() != null;
            boolean matchH = lp.height == LayoutParams.MATCH_CONSTRAINT && lp.topAnchor() != null && lp.bottomAnchor() != null;
            if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT || matchW || matchH) {
                int ws = lp.width == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, width - padH - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY)
                        : matchW ? MeasureSpec.makeMeasureSpec(Math.max(0, span(child, true, width, height)), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY);
                int hs = lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, height - padV - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                        : matchH ? MeasureSpec.makeMeasureSpec(Math.max(0, span(child, false, width, height)), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                child.measure(ws, hs);
                remeasured = true;
            }
        }
        if (remeasured) {
            if (widthMode != MeasureSpec.EXACTLY) {
                width = Math.max(contentWidth(widthMode == MeasureSpec.AT_MOST ? widthSize : -1), getSuggestedMinimumWidth());
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                height = Math.max(contentHeight(heightMode == MeasureSpec.AT_MOST ? heightSize : -1), getSuggestedMinimumHeight());
            }
            solve(width, height);
        }
        setMeasuredDimension(width, height);
    }

    private static int childSpec(int parentSpec, int used, int dimension) {
        if (dimension == LayoutParams.MATCH_CONSTRAINT) {
            dimension = LayoutParams.WRAP_CONTENT;
        }
        return getChildMeasureSpec(parentSpec, used, dimension);
    }

    /** Space between a match-constraint child's two anchors, less its margins. */
    private int span(View child, boolean horizontal, int width, int height) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int[] a = horizontal ? lp.leftAnchor() : lp.topAnchor();
        int[] b = horizontal ? lp.rightAnchor() : lp.bottomAnchor();
        int start = anchorPosition(a, horizontal, width, height);
        int end = anchorPosition(b, horizontal, width, height);
        if (start == Integer.MIN_VALUE || end == Integer.MIN_VALUE) {
            return horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
        }
        return horizontal ? end - start - lp.leftMargin - lp.rightMargin : end - start - lp.topMargin - lp.bottomMargin;
    }

    /** Width of the content when the layout wraps it: children placed from the left, widest extent. */
    private int contentWidth(int max) {
        int extent = 0;
        solve(0, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] f = mFrames.get(child);
            // Because the wrap width comes from a solve against a zero-wide parent, a child
            // anchored to both parent sides loses its left margin. For example, with padding 0, a
            // width of 100 and margins of 10 and 10 give from 10, to -10 and left 10 + round(-120
            // * 0.5) = -50. That is clamped to 0, so the extent is 110, where ConstraintLayout
            // wraps to 120. contentHeight does the same with the top margin.
            int right = (f != null ? Math.max(f[0], getPaddingLeft()) : getPaddingLeft()) + child.getMeasuredWidth() + lp.rightMargin;
            if (f != null && lp.leftAnchor() == null && lp.rightAnchor() != null) {
                right = getPaddingLeft() + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            }
            extent = Math.max(extent, right);
        }
        int width = extent + getPaddingRight();
        return max >= 0 ? Math.min(width, max) : width;
    }

    private int contentHeight(int max) {
        int extent = 0;
        solve(0, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] f = mFrames.get(child);
            int bottom = (f != null ? Math.max(f[1], getPaddingTop()) : getPaddingTop()) + child.getMeasuredHeight() + lp.bottomMargin;
            if (f != null && lp.topAnchor() == null && lp.bottomAnchor() != null) {
                bottom = getPaddingTop() + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            }
            extent = Math.max(extent, bottom);
        }
        int height = extent + getPaddingBottom();
        return max >= 0 ? Math.min(height, max) : height;
    }

    /** Position of an anchor edge: the parent's padded edge or a placed sibling's edge; MIN_VALUE if not placed yet. */
    private int anchorPosition(int[] anchor, boolean horizontal, int width, int height) {
        if (anchor == null) {
            return Integer.MIN_VALUE;
        }
        if (anchor[0] == LayoutParams.PARENT_ID) {
            if (horizontal) {
                return anchor[1] == 0 ? getPaddingLeft() : width - getPaddingRight();
            }
            return anchor[1] == 0 ? getPaddingTop() : height - getPaddingBottom();
        }
        View target = findChildById(anchor[0]);
        if (target == null) {
            return Integer.MIN_VALUE;
        }
        int[] f = mFrames.get(target);
        if (f == null || f[4] == 0) {
            return Integer.MIN_VALUE;
        }
        int size = target.getVisibility() == GONE ? 0 : (horizontal ? target.getMeasuredWidth() : target.getMeasuredHeight());
        int start = horizontal ? f[0] : f[1];
        return anchor[1] == 0 ? start : start + size;
    }

    private View findChildById(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    /**
     * Works out every child's left/top for the given size. Children are placed once their anchors
     * are placed; those left at the end are placed with their unplaced anchors ignored.
     */
    private void solve(int width, int height) {
        // ConstraintLayout's solver settles all constraints together. Here, when two children
        // anchor to each other, nothing is placed until the forced pass: the earlier child in
        // order is then placed as if its anchor to the later one were absent, and the later one
        // then anchors to it.
        mFrames.clear();
        final int count = getChildCount();
        boolean progress = true;
        int placed = 0;
        boolean force = false;
        while (placed < count) {
            progress = false;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int[] frame = mFrames.get(child);
                if (frame != null && frame[4] == 1) {
                    continue;
                }
                if (frame == null) {
                    frame = new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE, 0, 0, 0};
                    mFrames.put(child, frame);
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (frame[2] == 0) {
                    Integer left = place(child, lp, true, width, height, force);
                    if (left != null) {
                        frame[0] = left;
                        frame[2] = 1;
                    }
                }
                if (frame[3] == 0) {
                    Integer top = place(child, lp, false, width, height, force);
                    if (top != null) {
                        frame[1] = top;
                        frame[3] = 1;
                    }
                }
                if (frame[2] == 1 && frame[3] == 1) {
                    frame[4] = 1;
                    placed++;
                    progress = true;
                }
            }
            if (!progress) {
                if (force) {
                    break;
                }
                force = true;
            }
        }
    }

    private Integer place(View child, LayoutParams lp, boolean horizontal, int width, int height, boolean force) {
        final int size = child.getVisibility() == GONE ? 0 : (horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight());
        final int marginStart = child.getVisibility() == GONE ? 0 : (horizontal ? lp.leftMargin : lp.topMargin);
        final int marginEnd = child.getVisibility() == GONE ? 0 : (horizontal ? lp.rightMargin : lp.bottomMargin);
        if (!horizontal && lp.baselineToBaseline != LayoutParams.UNSET && lp.baselineToBaseline != LayoutParams.PARENT_ID) {
            View target = findChildById(lp.baselineToBaseline);
            int[] f = target != null ? mFrames.get(target) : null;
            if (f != null && f[3] == 1) {
                int targetBaseline = target.getBaseline();
                int childBaseline = child.getBaseline();
                return f[1] + Math.max(0, targetBaseline) - Math.max(0, childBaseline);
            } else if (!force && target != null) {
                return null;
            }
        }
        int[] a = horizontal ? lp.leftAnchor() : lp.topAnchor();
        int[] b = horizontal ? lp.rightAnchor() : lp.bottomAnchor();
        int start = anchorPosition(a, horizontal, width, height);
        int end = anchorPosition(b, horizontal, width, height);
        if (!force && ((a != null && start == Integer.MIN_VALUE) || (b != null && end == Integer.MIN_VALUE))) {
            return null;
        }
        boolean hasStart = start != Integer.MIN_VALUE;
        boolean hasEnd = end != Integer.MIN_VALUE;
        float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
        if (hasStart && hasEnd) {
            int from = start + marginStart;
            int to = end - marginEnd;
            return from + Math.round((to - from - size) * bias);
        } else if (hasStart) {
            return start + marginStart;
        } else if (hasEnd) {
            return end - marginEnd - size;
        }
        return (horizontal ? getPaddingLeft() : getPaddingTop()) + marginStart;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        solve(r - l, b - t);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int[] f = mFrames.get(child);
            int left = f != null && f[0] != Integer.MIN_VALUE ? f[0] : getPaddingLeft();
            int top = f != null && f[1] != Integer.MIN_VALUE ? f[1] : getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
