/**
 * Stand-in for AndroidX RecyclerView's LinearLayoutManager (androidx.recyclerview:recyclerview):
 * lays items out in one vertical or horizontal line (optionally from the end: reverseLayout, or
 * stacked against the end: stackFromEnd), filling the visible space from an anchor item (the first
 * item shown, or the position asked for by scrollToPosition/scrollToPositionWithOffset), and on
 * scroll moves the items, adds the ones coming into view and recycles the ones leaving it. With an
 * unbounded size (wrap_content in a scrolling parent) it lays out every item.
 *
 * Positions along the scrolling axis are handled as "virtual" offsets from the padded start edge,
 * or from the padded end edge when reverseLayout is set, so one fill/scroll routine serves both.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike AndroidX, this stub overrides neither onSaveInstanceState nor onRestoreInstanceState, so
 * the layout manager itself keeps no scroll anchor across a restore, and it does not override
 * supportsPredictiveItemAnimations, which AndroidX's version enables.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    private static final int INFINITE = Integer.MAX_VALUE / 4;

    int mOrientation = VERTICAL;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;
    OrientationHelper mOrientationHelper;
    int mPendingScrollPosition = RecyclerView.NO_POSITION;
    int mPendingScrollPositionOffset = INVALID_OFFSET;

    /** First and last adapter positions of the line laid out by the last layoutLine call. */
    int mLineFirst;
    int mLineLast;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation || mOrientationHelper == null) {
            mOrientation = orientation;
            mOrientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
            requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (reverseLayout != mReverseLayout) {
            mReverseLayout = reverseLayout;
            requestLayout();
        }
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        if (stackFromEnd != mStackFromEnd) {
            mStackFromEnd = stackFromEnd;
            requestLayout();
        }
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // ---- virtual coordinates ----

    int space() {
        if (mOrientationHelper.getMode() == View.MeasureSpec.UNSPECIFIED) {
            return INFINITE;
        }
        return mOrientationHelper.getTotalSpace();
    }

    boolean isInfinite() {
        return mOrientationHelper.getMode() == View.MeasureSpec.UNSPECIFIED;
    }

    int vStart(View child) {
        if (mReverseLayout) {
            return mOrientationHelper.getEndAfterPadding() - mOrientationHelper.getDecoratedEnd(child);
        }
        return mOrientationHelper.getDecoratedStart(child) - mOrientationHelper.getStartAfterPadding();
    }

    int vEnd(View child) {
        return vStart(child) + mOrientationHelper.getDecoratedMeasurement(child);
    }

    void offsetVirtual(int d) {
        if (d != 0) {
            mOrientationHelper.offsetChildren(mReverseLayout ? -d : d);
        }
    }

    /** Places a measured child with its virtual start at vs and its cross-axis start at otherStart. */
    void placeChild(View child, int vs, int otherStart) {
        final int ext = mOrientationHelper.getDecoratedMeasurement(child);
        final int other = mOrientationHelper.getDecoratedMeasurementInOther(child);
        // AndroidX reverses a horizontal list when the layout direction is right-to-left, flipping
        // the effect of reverseLayout; this stub ignores layout direction, so a horizontal list
        // always starts at the left unless reverseLayout is set.
        final int ps = mReverseLayout
                ? mOrientationHelper.getEndAfterPadding() - vs - ext
                : mOrientationHelper.getStartAfterPadding() + vs;
        if (mOrientation == VERTICAL) {
            layoutDecoratedWithMargins(child, otherStart, ps, otherStart + other, ps + ext);
        } else {
            layoutDecoratedWithMargins(child, ps, otherStart, ps + ext, otherStart + other);
        }
    }

    int crossStart() {
        return mOrientation == VERTICAL ? getPaddingLeft() : getPaddingTop();
    }

    /** First position of the line holding the given position (one item per line here). */
    int lineStartOf(int position) {
        return position;
    }

    /**
     * Lays out the line holding the given position: forward, the line starts at virtual offset v
     * and its views are added after the others; backward, it ends at v and they go first. Returns
     * the line's extent along the scrolling axis.
     */
    int layoutLine(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int v, boolean forward) {
        View child = recycler.getViewForPosition(position);
        addView(child, forward ? -1 : 0);
        measureChildWithMargins(child, 0, 0);
        int ext = mOrientationHelper.getDecoratedMeasurement(child);
        placeChild(child, forward ? v : v - ext, crossStart());
        mLineFirst = mLineLast = position;
        return ext;
    }

    // ---- layout ----

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            mPendingScrollPosition = RecyclerView.NO_POSITION;
            return;
        }
        final int space = space();
        final boolean infinite = isInfinite();
        int anchorPos = 0;
        int anchorV = 0;
        boolean alignEnd = false;
        boolean anchorFound = false;
        if (infinite) {
            anchorFound = true;
            mPendingScrollPosition = RecyclerView.NO_POSITION;
        } else if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            final int target = Math.max(0, Math.min(mPendingScrollPosition, count - 1));
            final int offset = mPendingScrollPositionOffset;
            mPendingScrollPosition = RecyclerView.NO_POSITION;
            mPendingScrollPositionOffset = INVALID_OFFSET;
            if (offset != INVALID_OFFSET) {
                anchorPos = lineStartOf(target);
                anchorV = offset;
                anchorFound = true;
            } else {
                // Scroll only as far as needed to show the item whole.
                View existing = findViewByPosition(target);
                if (existing != null) {
                    int vs = vStart(existing);
                    int ve = vEnd(existing);
                    if (vs < 0) {
                        anchorPos = lineStartOf(target);
                        anchorV = 0;
                        anchorFound = true;
                    } else if (ve > space) {
                        anchorPos = target;
                        anchorV = space;
                        alignEnd = true;
                        anchorFound = true;
                    }
                } else {
                    int lastShown = RecyclerView.NO_POSITION;
                    for (int i = 0; i < getChildCount(); i++) {
                        lastShown = Math.max(lastShown, getPosition(getChildAt(i)));
                    }
                    if (lastShown != RecyclerView.NO_POSITION && target > lastShown) {
                        anchorPos = target;
                        anchorV = space;
                        alignEnd = true;
                    } else {
                        anchorPos = lineStartOf(target);
                        anchorV = 0;
                    }
                    anchorFound = true;
                }
            }
        }
        // AndroidX first anchors to the focused child, if there is one, before falling back to the
        // child at the stacking edge; this stub ignores focus when choosing the anchor.
        if (!anchorFound) {
            // The anchor is the child nearest the side the list stacks from: the lowest position
            // at its start, or with stackFromEnd the highest position at its end.
            View anchorChild = null;
            int anchorChildPos = mStackFromEnd ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(child);
                if (holder == null || holder.isRemoved()) {
                    continue;
                }
                int pos = holder.getLayoutPosition();
                if (pos >= 0 && (mStackFromEnd ? pos > anchorChildPos : pos < anchorChildPos)) {
                    anchorChildPos = pos;
                    anchorChild = child;
                }
            }
            if (anchorChild != null && anchorChildPos < count) {
                if (mStackFromEnd) {
                    anchorPos = anchorChildPos;
                    anchorV = vEnd(anchorChild);
                    alignEnd = true;
                } else {
                    anchorPos = lineStartOf(anchorChildPos);
                    anchorV = vStart(anchorChild);
                }
            } else if (anchorChild != null || mStackFromEnd) {
                anchorPos = count - 1;
                anchorV = space;
                alignEnd = true;
            }
        }

        detachAndScrapAttachedViews(recycler);

        int firstPos;
        int lastPos;
        int startV;
        int endV;
        int ext = layoutLine(recycler, state, anchorPos, anchorV, !alignEnd);
        firstPos = mLineFirst;
        lastPos = mLineLast;
        if (alignEnd) {
            startV = anchorV - ext;
            endV = anchorV;
        } else {
            startV = anchorV;
            endV = anchorV + ext;
        }
        while (lastPos < count - 1 && endV < space) {
            endV += layoutLine(recycler, state, lastPos + 1, endV, true);
            lastPos = mLineLast;
        }
        while (firstPos > 0 && startV > 0) {
            startV -= layoutLine(recycler, state, firstPos - 1, startV, false);
            firstPos = mLineFirst;
        }
        if (infinite) {
            offsetVirtual(-startV);
        } else {
            if (lastPos == count - 1 && endV < space && (firstPos > 0 || startV < 0)) {
                int shift = space - endV;
                if (firstPos == 0) {
                    shift = Math.min(shift, -startV);
                }
                offsetVirtual(shift);
                startV += shift;
                endV += shift;
                while (firstPos > 0 && startV > 0) {
                    startV -= layoutLine(recycler, state, firstPos - 1, startV, false);
                    firstPos = mLineFirst;
                }
            }
            if (firstPos == 0 && startV > 0) {
                int shift = -startV;
                offsetVirtual(shift);
                startV = 0;
                endV += shift;
                while (lastPos < count - 1 && endV < space) {
                    endV += layoutLine(recycler, state, lastPos + 1, endV, true);
                    lastPos = mLineLast;
                }
            }
            if (mStackFromEnd && firstPos == 0 && lastPos == count - 1 && endV < space) {
                offsetVirtual(space - endV);
            }
            recycleOutOfBounds(recycler, space);
        }
    }

    private void recycleOutOfBounds(RecyclerView.Recycler recycler, int space) {
        Map<Integer, int[]> lines = new LinkedHashMap<>();
        Map<Integer, List<View>> members = new LinkedHashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int line = lineStartOf(getPosition(child));
            int[] range = lines.get(line);
            if (range == null) {
                range = new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE};
                lines.put(line, range);
                members.put(line, new ArrayList<View>());
            }
            range[0] = Math.min(range[0], vStart(child));
            range[1] = Math.max(range[1], vEnd(child));
            members.get(line).add(child);
        }
        if (lines.size() <= 1) {
            return;
        }
        for (Map.Entry<Integer, int[]> e : lines.entrySet()) {
            int[] range = e.getValue();
            if (range[1] <= 0 || range[0] >= space) {
                for (View v : members.get(e.getKey())) {
                    removeAndRecycleView(v, recycler);
                }
            }
        }
    }

    // ---- scrolling ----

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            return 0;
        }
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL) {
            return 0;
        }
        return scrollBy(dy, recycler, state);
    }

    int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0 || isInfinite()) {
            return 0;
        }
        final int count = state.getItemCount();
        final int space = space();
        int vd = mReverseLayout ? -delta : delta;
        int firstPos = Integer.MAX_VALUE;
        int lastPos = Integer.MIN_VALUE;
        int startV = Integer.MAX_VALUE;
        int endV = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            firstPos = Math.min(firstPos, pos);
            lastPos = Math.max(lastPos, pos);
            startV = Math.min(startV, vStart(child));
            endV = Math.max(endV, vEnd(child));
        }
        if (vd > 0) {
            while (lastPos < count - 1 && endV - vd < space) {
                endV += layoutLine(recycler, state, lastPos + 1, endV, true);
                lastPos = mLineLast;
            }
            if (lastPos >= count - 1) {
                vd = Math.min(vd, Math.max(0, endV - space));
            }
        } else {
            while (firstPos > 0 && startV - vd > 0) {
                startV -= layoutLine(recycler, state, firstPos - 1, startV, false);
                firstPos = mLineFirst;
            }
            if (firstPos <= 0) {
                vd = Math.max(vd, Math.min(0, startV));
            }
        }
        offsetVirtual(-vd);
        recycleOutOfBounds(recycler, space);
        return mReverseLayout ? -vd : vd;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        mPendingScrollPositionOffset = INVALID_OFFSET;
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollPositionOffset = offset;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        int firstChildPos = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            firstChildPos = Math.min(firstChildPos, getPosition(getChildAt(i)));
        }
        final int direction = (targetPosition < firstChildPos) != mReverseLayout ? -1 : 1;
        if (mOrientation == HORIZONTAL) {
            return new PointF(direction, 0);
        } else {
            return new PointF(0, direction);
        }
    }

    // ---- visible items ----

    private int findVisible(boolean first, boolean completely) {
        final int space = space();
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int vs = vStart(child);
            int ve = vEnd(child);
            boolean visible = completely ? (vs >= 0 && ve <= space) : (ve > 0 && vs < space);
            if (!visible) {
                continue;
            }
            int pos = getPosition(child);
            if (result == RecyclerView.NO_POSITION || (first ? pos < result : pos > result)) {
                result = pos;
            }
        }
        return result;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    // ---- scroll bars ----

    private int[] scrollMetrics(RecyclerView.State state) {
        if (getChildCount() == 0 || state.getItemCount() == 0) {
            return null;
        }
        int firstPos = Integer.MAX_VALUE;
        int lastPos = Integer.MIN_VALUE;
        int startV = Integer.MAX_VALUE;
        int endV = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = getPosition(child);
            firstPos = Math.min(firstPos, pos);
            lastPos = Math.max(lastPos, pos);
            startV = Math.min(startV, vStart(child));
            endV = Math.max(endV, vEnd(child));
        }
        float perItem = (endV - startV) / (float) Math.max(1, lastPos - firstPos + 1);
        int range = Math.round(perItem * state.getItemCount());
        int offset = Math.max(0, Math.round(perItem * firstPos) - startV);
        int extent = Math.min(mOrientationHelper.getTotalSpace(), range);
        return new int[]{offset, extent, range};
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        int[] m = scrollMetrics(state);
        return m == null ? 0 : m[0];
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        int[] m = scrollMetrics(state);
        return m == null ? 0 : m[1];
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        int[] m = scrollMetrics(state);
        return m == null ? 0 : m[2];
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        int[] m = scrollMetrics(state);
        return m == null ? 0 : m[0];
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        int[] m = scrollMetrics(state);
        return m == null ? 0 : m[1];
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        int[] m = scrollMetrics(state);
        return m == null ? 0 : m[2];
    }
}
