/**
 * Stand-in for AndroidX RecyclerView's StaggeredGridLayoutManager
 * (androidx.recyclerview:recyclerview): items go one after another into the span (column, or row
 * when horizontal) that currently ends first, each span an equal share of the cross-axis space.
 * Every item is laid out; scrolling moves them within the content's length.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mSpanCount;
    private int mOrientation;
    private OrientationHelper mPrimary;
    private int mScrollOffset;
    private int mContentExtent;
    private int mPendingScrollPosition = RecyclerView.NO_POSITION;
    private int[] mItemStarts = new int[0];
    private final Rect mDecorInsets = new Rect();

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        setOrientation(orientation);
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        if (spanCount != mSpanCount) {
            mSpanCount = spanCount;
            requestLayout();
        }
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation.");
        }
        if (orientation != mOrientation || mPrimary == null) {
            mOrientation = orientation;
            mPrimary = OrientationHelper.createOrientationHelper(this, orientation);
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (mOrientation == HORIZONTAL) {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private boolean isInfinite() {
        return mPrimary.getMode() == View.MeasureSpec.UNSPECIFIED;
    }

    /**
     * Unlike the library, which lays out only enough items to fill the visible area and recycles
     * the rest as it scrolls, this stub binds, attaches and places every adapter item on each
     * layout pass, and picks each item's span afresh as the one ending first rather than keeping
     * the span that position was given before.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            mScrollOffset = 0;
            mContentExtent = 0;
            mItemStarts = new int[0];
            return;
        }
        detachAndScrapAttachedViews(recycler);
        final boolean vertical = mOrientation == VERTICAL;
        final int crossTotal = vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        final int crossMode = vertical ? getWidthMode() : getHeightMode();
        final boolean crossKnown = crossMode != View.MeasureSpec.UNSPECIFIED && crossTotal > 0;
        final int primarySize = vertical ? getHeight() : getWidth();
        final int primaryMode = vertical ? getHeightMode() : getWidthMode();
        final int[] spanEnds = new int[mSpanCount];
        final int[] spanOf = new int[count];
        final View[] views = new View[count];
        mItemStarts = new int[count];
        int maxCross = 0;
        for (int p = 0; p < count; p++) {
            View child = recycler.getViewForPosition(p);
            addView(child);
            views[p] = child;
            calculateItemDecorationsForChild(child, mDecorInsets);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int horizontalUsed = mDecorInsets.left + mDecorInsets.right + lp.leftMargin + lp.rightMargin;
            final int verticalUsed = mDecorInsets.top + mDecorInsets.bottom + lp.topMargin + lp.bottomMargin;
            final int cell = crossKnown ? crossTotal / mSpanCount : 0;
            final int crossSpec = getChildMeasureSpec(cell, crossKnown ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED,
                    vertical ? horizontalUsed : verticalUsed, vertical ? lp.width : lp.height, false);
            final int primarySpec = getChildMeasureSpec(primarySize, primaryMode,
                    vertical ? verticalUsed : horizontalUsed, vertical ? lp.height : lp.width, true);
            if (vertical) {
                child.measure(crossSpec, primarySpec);
            } else {
                child.measure(primarySpec, crossSpec);
            }
            int span = 0;
            for (int s = 1; s < mSpanCount; s++) {
                if (spanEnds[s] < spanEnds[span]) {
                    span = s;
                }
            }
            spanOf[p] = span;
            mItemStarts[p] = spanEnds[span];
            spanEnds[span] += mPrimary.getDecoratedMeasurement(child);
            maxCross = Math.max(maxCross, mPrimary.getDecoratedMeasurementInOther(child));
        }
        mContentExtent = 0;
        for (int end : spanEnds) {
            mContentExtent = Math.max(mContentExtent, end);
        }
        if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            mScrollOffset = mItemStarts[Math.max(0, Math.min(mPendingScrollPosition, count - 1))];
            mPendingScrollPosition = RecyclerView.NO_POSITION;
        }
        mScrollOffset = isInfinite() ? 0 : Math.max(0, Math.min(mScrollOffset, maxScroll()));
        final int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        final int cellSize = crossKnown ? crossTotal / mSpanCount : maxCross;
        for (int p = 0; p < count; p++) {
            View child = views[p];
            int ext = mPrimary.getDecoratedMeasurement(child);
            int other = mPrimary.getDecoratedMeasurementInOther(child);
            int ps = mPrimary.getStartAfterPadding() + mItemStarts[p] - mScrollOffset;
            int os = crossStart + spanOf[p] * cellSize;
            if (vertical) {
                layoutDecoratedWithMargins(child, os, ps, os + other, ps + ext);
            } else {
                layoutDecoratedWithMargins(child, ps, os, ps + ext, os + other);
            }
        }
    }

    private int maxScroll() {
        return Math.max(0, mContentExtent - mPrimary.getTotalSpace());
    }

    /**
     * Since every item is already laid out, scrolling here only shifts all children by the clamped
     * distance, where the library fills in and recycles views at the edges.
     */
    private int scrollBy(int delta) {
        if (getChildCount() == 0 || isInfinite()) {
            return 0;
        }
        int target = Math.max(0, Math.min(mScrollOffset + delta, maxScroll()));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        mPrimary.offsetChildren(-consumed);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? scrollBy(dy) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? scrollBy(dx) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (targetPosition < 0 || targetPosition >= mItemStarts.length) {
            return null;
        }
        int direction = mItemStarts[targetPosition] < mScrollOffset ? -1 : 1;
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return Math.min(mPrimary.getTotalSpace(), mContentExtent);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentExtent;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return Math.min(mPrimary.getTotalSpace(), mContentExtent);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return mContentExtent;
    }
}
