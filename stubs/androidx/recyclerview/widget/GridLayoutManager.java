/**
 * Stand-in for AndroidX RecyclerView's GridLayoutManager (androidx.recyclerview:recyclerview): a
 * LinearLayoutManager whose lines hold spanCount items side by side, each in an equal share of the
 * cross-axis space (or, when that space is unbounded, cells as wide as the widest item); a line is
 * as long as its longest item.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike AndroidX, there is no SpanSizeLookup or span-size support: each item fills exactly one
 * span, so a line is always spanCount consecutive positions.
 */
public class GridLayoutManager extends LinearLayoutManager {

    private int mSpanCount;
    private final Rect mDecorInsets = new Rect();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == mSpanCount) {
            return;
        }
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        requestLayout();
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // AndroidX returns GridLayoutManager.LayoutParams, which carry the span index and size;
        // this stub returns plain RecyclerView.LayoutParams of the same width and height.
        if (mOrientation == HORIZONTAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    int lineStartOf(int position) {
        return position - position % mSpanCount;
    }

    @Override
    int layoutLine(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int v, boolean forward) {
        final int first = lineStartOf(position);
        final int last = Math.min(first + mSpanCount - 1, state.getItemCount() - 1);
        final boolean vertical = mOrientation == VERTICAL;
        final int crossTotal = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        final int crossMode = vertical ? getWidthMode() : getHeightMode();
        final boolean crossKnown = crossMode != View.MeasureSpec.UNSPECIFIED && crossTotal > 0;
        final int primarySize = vertical ? getHeight() : getWidth();
        final int primaryMode = vertical ? getHeightMode() : getWidthMode();
        final View[] views = new View[last - first + 1];
        int lineExtent = 0;
        int maxCross = 0;
        for (int p = first; p <= last; p++) {
            final int i = p - first;
            View child = recycler.getViewForPosition(p);
            if (forward) {
                addView(child);
            } else {
                addView(child, i);
            }
            views[i] = child;
            calculateItemDecorationsForChild(child, mDecorInsets);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int horizontalUsed = mDecorInsets.left + mDecorInsets.right + lp.leftMargin + lp.rightMargin;
            final int verticalUsed = mDecorInsets.top + mDecorInsets.bottom + lp.topMargin + lp.bottomMargin;
            final int crossUsed = vertical ? horizontalUsed : verticalUsed;
            final int primaryUsed = vertical ? verticalUsed : horizontalUsed;
            final int crossDim = vertical ? lp.width : lp.height;
            final int primaryDim = vertical ? lp.height : lp.width;
            final int crossSpec = crossKnown
                    ? getChildMeasureSpec(cellSize(crossTotal, i), View.MeasureSpec.EXACTLY, crossUsed, crossDim, false)
                    : getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, crossUsed, crossDim, false);
            final int primarySpec = getChildMeasureSpec(primarySize, primaryMode, primaryUsed, primaryDim, true);
            if (vertical) {
                child.measure(crossSpec, primarySpec);
            } else {
                child.measure(primarySpec, crossSpec);
            }
            lineExtent = Math.max(lineExtent, mOrientationHelper.getDecoratedMeasurement(child));
            maxCross = Math.max(maxCross, mOrientationHelper.getDecoratedMeasurementInOther(child));
        }
        final int crossStart = crossStart();
        for (int i = 0; i < views.length; i++) {
            // Spans always run from the padded left (or top) edge; AndroidX places them from the
            // right in a right-to-left vertical grid.
            int otherStart = crossStart + (crossKnown ? cellStart(crossTotal, i) : i * maxCross);
            placeChild(views[i], forward ? v : v - lineExtent, otherStart);
        }
        mLineFirst = first;
        mLineLast = last;
        return lineExtent;
    }

    private int cellStart(int total, int index) {
        return (int) ((long) total * index / mSpanCount);
    }

    private int cellSize(int total, int index) {
        return cellStart(total, index + 1) - cellStart(total, index);
    }
}
