/*
 * Scroll state is a pixel offset along one axis, offsetX for HORIZONTAL and offsetY for VERTICAL,
 * kept between 0 and the start of the last page. Every layout and scroll runs fill, which places
 * each item whose cell, found by itemRect from its position, meets the visible window;
 * dispatchPageState then reports any change in page count or page. getSnapOffset, the distance
 * from the current offset to a page start, is shared by smooth scrolls, scrollToPosition and the
 * scroll vector. Page-by-page scrolling needs the RecyclerView stored on window attach.
 */
package com.norvanex.zhunzhun.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out items in pages of rows x columns cells, each cell an equal share of the list's size,
 * and scrolls page by page in the given orientation (HORIZONTAL: pages side by side; VERTICAL:
 * pages stacked). Items fill a page row by row. A PageListener hears the page count and the page
 * shown after each scroll. Pair it with PagerGridSnapHelper so a fling stops on a page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;
    private int offsetX;
    private int offsetY;
    /**
     * -1 never matches a real count or index, so the first dispatch reports both values.
     */
    private int lastPageCount = -1;
    private int lastPageIndex = -1;
    private PageListener pageListener;
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Rows and columns are clamped to at least 1, so onePageSize is positive and the divisions
        // by columns, rows and onePageSize are safe. Any orientation other than VERTICAL becomes
        // HORIZONTAL.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
        this.onePageSize = this.rows * this.columns;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // Clearing the last reported values makes the new listener hear the current count and page
        // at once.
        lastPageCount = -1;
        lastPageIndex = -1;
        dispatchPageState();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    private int usableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int usableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int itemWidth() {
        // Integer division: 810 px over 4 columns gives 202 px cells, leaving 2 px unused at the
        // end of each page.
        return usableWidth() / columns;
    }

    private int itemHeight() {
        return usableHeight() / rows;
    }

    int getPageCount() {
        int count = getItemCount();
        // Rounds up: 10 items in 2x4 pages make 2 pages.
        return count <= 0 ? 0 : (count + onePageSize - 1) / onePageSize;
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? usableWidth() : usableHeight();
    }

    private int maxOffset() {
        // The offset of the last page's start: 3 pages of 800 px give 1600.
        return Math.max(0, (getPageCount() - 1) * pageLength());
    }

    /** Page of the current scroll offset, rounded to the nearest page. */
    int getCurrentPageIndex() {
        int length = pageLength();
        if (length <= 0) {
            return 0;
        }
        int offset = orientation == HORIZONTAL ? offsetX : offsetY;
        // Adding half a page rounds to the nearest page: with 800 px pages, an offset of 399 is
        // page 0 and 400 is page 1, and the result is clamped to the last page.
        return Math.min(Math.max(0, (offset + length / 2) / length), Math.max(0, getPageCount() - 1));
    }

    /** The cell of position relative to the start of the first page, without scrolling. */
    private Rect itemRect(int position) {
        // Example: 2x4 pages of 800x400 give 200x200 cells, and position 11 is page 1, row 0,
        // column 3, so in a horizontal layout its cell is (1400, 0, 1600, 200).
        int page = position / onePageSize;
        int indexInPage = position % onePageSize;
        int row = indexInPage / columns;
        int column = indexInPage % columns;
        int left = column * itemWidth();
        int top = row * itemHeight();
        if (orientation == HORIZONTAL) {
            left += page * usableWidth();
        } else {
            top += page * usableHeight();
        }
        return new Rect(left, top, left + itemWidth(), top + itemHeight());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is laid out in the pre-layout pass.
        if (state.isPreLayout()) {
            return;
        }
        // With no items, every view goes back to the recycler and both offsets restart at 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            offsetY = 0;
            dispatchPageState();
            return;
        }
        // Clamps the offset after the item count shrinks; the axis that does not scroll is forced
        // to 0.
        offsetX = Math.min(offsetX, orientation == HORIZONTAL ? maxOffset() : 0);
        offsetY = Math.min(offsetY, orientation == VERTICAL ? maxOffset() : 0);
        fill(recycler);
        dispatchPageState();
    }

    /** Lays out the items that intersect the visible area and recycles the others. */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view is scrapped first, and the views for items still visible come back
        // from the scrap in the loop below.
        detachAndScrapAttachedViews(recycler);
        // Skips layout until the list has enough room for a cell at least one pixel wide and tall.
        if (itemWidth() <= 0 || itemHeight() <= 0) {
            return;
        }
        Rect visible = new Rect(offsetX, offsetY, offsetX + usableWidth(), offsetY + usableHeight());
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            Rect r = itemRect(i);
            // Rect.intersects needs a real overlap, so a cell that only touches the window's edge
            // is not added.
            if (!Rect.intersects(visible, r)) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureCell(child);
            // Converts content coordinates to view coordinates by subtracting the scroll offset
            // and adding the padding.
            int left = r.left - offsetX + getPaddingLeft();
            int top = r.top - offsetY + getPaddingTop();
            layoutDecorated(child, left, top, left + itemWidth(), top + itemHeight());
        }
    }

    private void measureCell(View child) {
        // EXACTLY specs make each child fill its cell, whatever its own layout params say.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight(), View.MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The new offset is clamped to 0..maxOffset, and only the distance actually moved is
        // returned, so a result smaller than dx tells RecyclerView an edge was reached.
        int target = Math.max(0, Math.min(offsetX + dx, maxOffset()));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        dispatchPageState();
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offsetY + dy, maxOffset()));
        int consumed = target - offsetY;
        offsetY = target;
        fill(recycler);
        dispatchPageState();
        return consumed;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] distance = getSnapOffset(targetPosition);
        // Only the sign matters: it tells LinearSmoothScroller which way to scroll until the
        // target view is attached.
        return new PointF(Integer.signum(distance[0]), Integer.signum(distance[1]));
    }

    /** The scroll (dx, dy) that brings the page of position to the start of the list. */
    int[] getSnapOffset(int position) {
        // A negative position counts as page 0. Example: page 2 of 800 px pages with offsetX at
        // 1000 gives dx = 600.
        int page = Math.max(0, position) / onePageSize;
        int[] out = new int[2];
        if (orientation == HORIZONTAL) {
            out[0] = page * usableWidth() - offsetX;
        } else {
            out[1] = page * usableHeight() - offsetY;
        }
        return out;
    }

    /** The first visible item of the page nearest to the current offset, or null. */
    View findSnapView() {
        int firstOfPage = getCurrentPageIndex() * onePageSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When the first item of the nearest page is not attached, the first attached child is
            // returned in its place.
            if (child != null && getPosition(child) == firstOfPage) {
                return child;
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    int getOnePageSize() {
        return onePageSize;
    }

    @Override
    public void scrollToPosition(int position) {
        int[] offset = getSnapOffset(position);
        // The offset after the jump is clamped to the scrollable range on the active axis and set
        // to 0 on the other; requestLayout then refills the views at that offset.
        offsetX = Math.max(0, Math.min(offsetX + offset[0], orientation == HORIZONTAL ? maxOffset() : 0));
        offsetY = Math.max(0, Math.min(offsetY + offset[1], orientation == VERTICAL ? maxOffset() : 0));
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // Aims at the start of the target's page rather than at the target view itself, so
                // the scroll always ends lined up with a page.
                int[] distance = getSnapOffset(getPosition(targetView));
                int time = calculateTimeForDeceleration(Math.max(Math.abs(distance[0]), Math.abs(distance[1])));
                if (time > 0) {
                    action.update(distance[0], distance[1], time, mDecelerateInterpolator);
                }
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Scrolls smoothly to the previous page, if there is one. */
    public void smoothPrePage() {
        smoothScrollToPage(getCurrentPageIndex() - 1);
    }

    /** Scrolls smoothly to the next page, if there is one. */
    public void smoothNextPage() {
        smoothScrollToPage(getCurrentPageIndex() + 1);
    }

    private void smoothScrollToPage(int page) {
        // Does nothing before the manager is attached to a RecyclerView, or when the page falls
        // outside 0..pageCount-1, as it does for the previous page from page 0 or the next page
        // from the last one.
        if (recyclerView == null || page < 0 || page >= getPageCount()) {
            return;
        }
        int[] distance = getSnapOffset(page * onePageSize);
        // Goes through the RecyclerView so the scroll is animated and each step reaches
        // scrollHorizontallyBy or scrollVerticallyBy, which keep reporting pages.
        recyclerView.smoothScrollBy(distance[0], distance[1]);
    }

    private void dispatchPageState() {
        if (pageListener == null) {
            return;
        }
        int pageCount = getPageCount();
        // Each callback fires only when its value differs from the last one reported, and
        // onPageSelect is not called while there are no pages.
        if (pageCount != lastPageCount) {
            lastPageCount = pageCount;
            pageListener.onPageSizeChanged(pageCount);
        }
        int pageIndex = getCurrentPageIndex();
        if (pageCount > 0 && pageIndex != lastPageIndex) {
            lastPageIndex = pageIndex;
            pageListener.onPageSelect(pageIndex);
        }
    }
}
