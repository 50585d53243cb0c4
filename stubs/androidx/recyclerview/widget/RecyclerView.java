/**
 * Stand-in for AndroidX RecyclerView (androidx.recyclerview:recyclerview): a ViewGroup that shows
 * its Adapter's items through its LayoutManager. The LayoutManager lays out (onLayoutChildren) and
 * scrolls (scrollVerticallyBy/scrollHorizontallyBy) the item views it asks the Recycler for; the
 * Recycler reuses scrapped or pooled ViewHolders of the same view type and (re)binds them when
 * their position or data changed. Adapter notify* calls shift, invalidate or update the attached
 * holders and request a new layout. Item decorations add offsets around items and draw; scroll
 * listeners hear of scrolls and scroll-state changes; drags, flings (OverScroller), smooth scrolls
 * and SmoothScrollers run on animation frames.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private static final String TAG = "RecyclerView";

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    final Recycler mRecycler = new Recycler();
    final State mState = new State();
    Adapter mAdapter;
    LayoutManager mLayout;
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnFlingListener mOnFlingListener;
    private ItemAnimator mItemAnimator;
    private boolean mHasFixedSize;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mInterceptRequestLayoutDepth;
    private boolean mLayoutWasDeferred;
    boolean mLayoutOrScrollInProgress;
    private final ViewFlinger mViewFlinger = new ViewFlinger();
    private final Rect mTempRect = new Rect();
    private int mMinLayoutPosition = NO_POSITION;
    private int mMaxLayoutPosition = NO_POSITION;

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mInitialTouchX;
    private float mInitialTouchY;
    private float mLastTouchX;
    private float mLastTouchY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, Math.max(0, defStyleAttr));
        setWillNotDraw(false);
        setClipToPadding(true);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // a layout's app:layoutManager (GridLayoutManager with app:spanCount, else a vertical list)
        String manager = attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "layoutManager");
        // Any value that is not a GridLayoutManager name, including a custom class, gets a plain
        // vertical LinearLayoutManager, and no other attributes reach either manager. RecyclerView
        // instead loads the named class by reflection and hands it the AttributeSet, so
        // android:orientation, app:reverseLayout and app:stackFromEnd are honoured there but not
        // here.
        if (manager != null) {
            setLayoutManager(manager.equals("GridLayoutManager") || manager.endsWith(".GridLayoutManager")
                    ? new GridLayoutManager(context, attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "spanCount", 1))
                    : new LinearLayoutManager(context));
        }
    }

    // ==== adapter and layout manager ====

    public void setAdapter(Adapter adapter) {
        stopScroll();
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        if (mLayout != null) {
            mLayout.removeAndRecycleAllViews(mRecycler);
        }
        mRecycler.clear();
        Adapter old = mAdapter;
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        if (mLayout != null) {
            mLayout.onAdapterChanged(old, mAdapter);
        }
        mState.mStructureChanged = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        stopScroll();
        if (mLayout != null) {
            if (isAttachedToWindow()) {
                mLayout.onDetachedFromWindow(this, mRecycler);
            }
            mLayout.removeAndRecycleAllViews(mRecycler);
            mRecycler.clear();
            mLayout.setRecyclerView(null);
        }
        mLayout = layout;
        if (layout != null) {
            if (layout.mRecyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout
                        + " is already attached to a RecyclerView: " + layout.mRecyclerView);
            }
            layout.setRecyclerView(this);
            if (isAttachedToWindow()) {
                layout.onAttachedToWindow(this);
            }
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * Only onMeasure reads this flag here, and adapter notifications always call requestLayout.
     * RecyclerView, when it has a fixed size and is attached, applies item inserts, removals and
     * changes on the next animation frame without requesting layout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return mHasFixedSize;
    }

    /**
     * The animator starts as null in this stub, whereas RecyclerView installs a
     * DefaultItemAnimator by default, so getItemAnimator() returns null here until one is set.
     */
    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(ItemDecoration decor, int index) {
        if (mItemDecorations.isEmpty()) {
            setWillNotDraw(false);
        }
        if (index < 0) {
            mItemDecorations.add(decor);
        } else {
            mItemDecorations.add(index, decor);
        }
        markItemDecorInsetsDirty();
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        markItemDecorInsetsDirty();
        requestLayout();
    }

    public void invalidateItemDecorations() {
        markItemDecorInsetsDirty();
        requestLayout();
    }

    private void markItemDecorInsetsDirty() {
        for (int i = 0; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).mInsetsDirty = true;
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    public OnFlingListener getOnFlingListener() {
        return mOnFlingListener;
    }

    public int getMinFlingVelocity() {
        return mMinFlingVelocity;
    }

    public int getMaxFlingVelocity() {
        return mMaxFlingVelocity;
    }

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        // Leaving the settling state stops only the ViewFlinger here. RecyclerView also stops the
        // LayoutManager's running SmoothScroller, so here a touch that turns into a drag does not
        // end a smooth scroll already in progress.
        if (state != SCROLL_STATE_SETTLING) {
            mViewFlinger.stop();
        }
        if (mLayout != null) {
            mLayout.onScrollStateChanged(state);
        }
        // Listeners are called over a copy, in the order they were added, and this applies to
        // dispatchOnScrolled too. RecyclerView walks its listener list from the last added to the
        // first. It also calls its own overridable onScrollStateChanged(int) hook, which this stub
        // lacks.
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrolled(dx, dy);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    /** Called after a scroll (or a layout that changed the shown range); subclasses may override. */
    public void onScrolled(int dx, int dy) {
    }

    // ==== finding holders ====

    static ViewHolder getChildViewHolderInt(View child) {
        if (child == null) {
            return null;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public ViewHolder getChildViewHolder(View child) {
        final ViewParent parent = child.getParent();
        if (parent != null && parent != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        return getChildViewHolderInt(child);
    }

    public int getChildAdapterPosition(View child) {
        final ViewHolder holder = getChildViewHolderInt(child);
        return holder != null ? holder.getAbsoluteAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        final ViewHolder holder = getChildViewHolderInt(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    /**
     * A match counts as hidden here when its itemView is not VISIBLE. RecyclerView instead treats
     * as hidden the children it keeps for disappearing animations, whatever their visibility, so
     * there a GONE or INVISIBLE item would be returned on the first match.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        ViewHolder hidden = null;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder != null && !holder.isRemoved() && holder.getAbsoluteAdapterPosition() == position) {
                if (holder.itemView.getVisibility() == VISIBLE) {
                    return holder;
                }
                hidden = holder;
            }
        }
        return hidden;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder != null && !holder.isRemoved() && holder.getLayoutPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    // ==== scrolling ====

    public void scrollToPosition(int position) {
        if (mLayout == null) {
            Log.e(TAG, "Cannot scroll to position a LayoutManager set. Call setLayoutManager with a non-null argument.");
            return;
        }
        stopScroll();
        mLayout.scrollToPosition(position);
        awakenScrollBars();
    }

    public void smoothScrollToPosition(int position) {
        if (mLayout == null) {
            Log.e(TAG, "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
            return;
        }
        mLayout.smoothScrollToPosition(this, mState, position);
    }

    @Override
    public void scrollTo(int x, int y) {
        Log.w(TAG, "RecyclerView does not support scrolling to an absolute position. Use scrollToPosition instead");
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        scrollByInternal(mLayout.canScrollHorizontally() ? x : 0, mLayout.canScrollVertically() ? y : 0);
    }

    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null) {
            return;
        }
        if (!mLayout.canScrollHorizontally()) {
            dx = 0;
        }
        if (!mLayout.canScrollVertically()) {
            dy = 0;
        }
        if (dx != 0 || dy != 0) {
            mViewFlinger.smoothScrollBy(dx, dy);
        }
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
        mViewFlinger.stop();
        if (mLayout != null) {
            mLayout.stopSmoothScroller();
        }
    }

    public boolean fling(int velocityX, int velocityY) {
        if (mLayout == null) {
            return false;
        }
        final boolean canH = mLayout.canScrollHorizontally();
        final boolean canV = mLayout.canScrollVertically();
        if (!canH || Math.abs(velocityX) < mMinFlingVelocity) {
            velocityX = 0;
        }
        if (!canV || Math.abs(velocityY) < mMinFlingVelocity) {
            velocityY = 0;
        }
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        // No nested-scrolling pre-fling or fling is dispatched to parents here. RecyclerView
        // offers the fling to a nested scrolling parent before its OnFlingListener and its own
        // flinger.
        if (mOnFlingListener != null && mOnFlingListener.onFling(velocityX, velocityY)) {
            return true;
        }
        velocityX = Math.max(-mMaxFlingVelocity, Math.min(velocityX, mMaxFlingVelocity));
        velocityY = Math.max(-mMaxFlingVelocity, Math.min(velocityY, mMaxFlingVelocity));
        mViewFlinger.fling(velocityX, velocityY);
        return true;
    }

    /** Scrolls the content by the given amounts through the LayoutManager; true if anything moved. */
    boolean scrollByInternal(int x, int y) {
        if (mAdapter == null || mLayout == null) {
            return false;
        }
        int consumedX = 0;
        int consumedY = 0;
        startInterceptRequestLayout();
        mLayoutOrScrollInProgress = true;
        try {
            mState.mItemCount = mAdapter.getItemCount();
            if (x != 0) {
                consumedX = mLayout.scrollHorizontallyBy(x, mRecycler, mState);
            }
            if (y != 0) {
                consumedY = mLayout.scrollVerticallyBy(y, mRecycler, mState);
            }
            mRecycler.clearScrap();
        } finally {
            mLayoutOrScrollInProgress = false;
            stopInterceptRequestLayout();
        }
        if (consumedX != 0 || consumedY != 0) {
            updateLayoutPositionRange();
            dispatchOnScrolled(consumedX, consumedY);
            awakenScrollBars();
            invalidate();
        }
        return consumedX != 0 || consumedY != 0;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.computeHorizontalScrollOffset(mState) : 0;
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.computeHorizontalScrollExtent(mState) : 0;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mLayout.computeHorizontalScrollRange(mState) : 0;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.computeVerticalScrollOffset(mState) : 0;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.computeVerticalScrollExtent(mState) : 0;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mLayout.computeVerticalScrollRange(mState) : 0;
    }

    // ==== touch ====

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        final boolean canH = mLayout.canScrollHorizontally();
        final boolean canV = mLayout.canScrollVertically();
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = mLastTouchX = e.getX();
                mInitialTouchY = mLastTouchY = e.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mViewFlinger.stop();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    float dx = e.getX() - mInitialTouchX;
                    float dy = e.getY() - mInitialTouchY;
                    if ((canH && Math.abs(dx) > mTouchSlop) || (canV && Math.abs(dy) > mTouchSlop)) {
                        mLastTouchX = e.getX();
                        mLastTouchY = e.getY();
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        final boolean canH = mLayout.canScrollHorizontally();
        final boolean canV = mLayout.canScrollVertically();
        if (!canH && !canV) {
            return false;
        }
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = mLastTouchX = e.getX();
                mInitialTouchY = mLastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Coordinates come from the first pointer only, and ACTION_POINTER_DOWN/UP fall
                // through to default, so a second finger is not followed. RecyclerView tracks the
                // active pointer id and switches it when that pointer lifts.
                float x = e.getX();
                float y = e.getY();
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    if ((canH && Math.abs(x - mInitialTouchX) > mTouchSlop)
                            || (canV && Math.abs(y - mInitialTouchY) > mTouchSlop)) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    // When dragging starts in this method, mLastTouchX/Y still hold the down
                    // point, so the first step scrolls the whole move including the slop. For
                    // example, a finger 20 px past the down point with a slop of 8 scrolls 20 px
                    // here, while RecyclerView subtracts the slop and scrolls 12.
                    int dx = (int) (mLastTouchX - x);
                    int dy = (int) (mLastTouchY - y);
                    mLastTouchX = x;
                    mLastTouchY = y;
                    scrollByInternal(canH ? dx : 0, canV ? dy : 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int vx = canH ? (int) -mVelocityTracker.getXVelocity() : 0;
                int vy = canV ? (int) -mVelocityTracker.getYVelocity() : 0;
                boolean wasDragging = mScrollState == SCROLL_STATE_DRAGGING;
                resetTouch();
                // A fling starts only if the gesture reached the dragging state. RecyclerView
                // tries a fling with the lift velocity on every ACTION_UP it handles and goes idle
                // only when that fails.
                if (!wasDragging || !fling(vx, vy)) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
    }

    private void resetTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    // ==== measure and layout ====

    void startInterceptRequestLayout() {
        mInterceptRequestLayoutDepth++;
    }

    void stopInterceptRequestLayout() {
        if (mInterceptRequestLayoutDepth > 0) {
            mInterceptRequestLayoutDepth--;
        }
    }

    @Override
    public void requestLayout() {
        if (mInterceptRequestLayoutDepth == 0) {
            super.requestLayout();
        } else {
            mLayoutWasDeferred = true;
        }
    }

    static int chooseSize(int spec, int desired, int min) {
        final int mode = MeasureSpec.getMode(spec);
        final int size = MeasureSpec.getSize(spec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, Math.max(desired, min));
            default:
                return Math.max(desired, min);
        }
    }

    void defaultOnMeasure(int widthSpec, int heightSpec) {
        final int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth());
        final int height = chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), getMinimumHeight());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            defaultOnMeasure(widthSpec, heightSpec);
            return;
        }
        if (mLayout.isAutoMeasureEnabled()) {
            final int widthMode = MeasureSpec.getMode(widthSpec);
            final int heightMode = MeasureSpec.getMode(heightSpec);
            mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
            final boolean exact = widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY;
            if (exact || mAdapter == null) {
                return;
            }
            // Lays the items out in the space the specs allow, then takes the size of what was laid out.
            mLayout.setMeasureSpecs(widthSpec, heightSpec);
            mState.mIsMeasuring = true;
            dispatchLayoutChildren();
            mState.mIsMeasuring = false;
            // Only one measuring layout pass is made. RecyclerView measures again with exact specs
            // when the LayoutManager's shouldMeasureTwice() returns true, a method this stub does
            // not have.
            mLayout.setMeasuredDimensionFromChildren(widthSpec, heightSpec);
        } else {
            if (mHasFixedSize) {
                mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
                return;
            }
            // mState.mItemCount is not refreshed before this call, so state.getItemCount() inside
            // onMeasure still holds the count from the last layout or scroll. RecyclerView sets it
            // from the adapter first.
            mLayout.onMeasure(mRecycler, mState, widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        dispatchLayout();
    }

    void dispatchLayout() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        mLayout.setExactMeasureSpecsFrom(this);
        dispatchLayoutChildren();
        int oldMin = mMinLayoutPosition;
        int oldMax = mMaxLayoutPosition;
        updateLayoutPositionRange();
        if (oldMin != mMinLayoutPosition || oldMax != mMaxLayoutPosition) {
            dispatchOnScrolled(0, 0);
        }
    }

    private void dispatchLayoutChildren() {
        startInterceptRequestLayout();
        mLayoutOrScrollInProgress = true;
        try {
            mState.mItemCount = mAdapter.getItemCount();
            mState.mInPreLayout = false;
            // onLayoutChildren runs once per layout with isPreLayout() false, and no queued
            // updates remain, because the notify calls already moved holder positions.
            // RecyclerView can first run a separate pre-layout pass for predictive animations.
            mLayout.onLayoutChildren(mRecycler, mState);
            mRecycler.clearScrap();
            mState.mStructureChanged = false;
            mLayout.onLayoutCompleted(mState);
        } finally {
            mLayoutOrScrollInProgress = false;
            stopInterceptRequestLayout();
            mLayoutWasDeferred = false;
        }
    }

    private void updateLayoutPositionRange() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder == null) {
                continue;
            }
            int pos = holder.getLayoutPosition();
            min = Math.min(min, pos);
            max = Math.max(max, pos);
        }
        if (min == Integer.MAX_VALUE) {
            mMinLayoutPosition = mMaxLayoutPosition = NO_POSITION;
        } else {
            mMinLayoutPosition = min;
            mMaxLayoutPosition = max;
        }
    }

    Rect getItemDecorInsetsForChild(View child) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (!lp.mInsetsDirty) {
            return lp.mDecorInsets;
        }
        final Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        for (ItemDecoration decoration : mItemDecorations) {
            mTempRect.set(0, 0, 0, 0);
            decoration.getItemOffsets(mTempRect, child, this, mState);
            insets.left += mTempRect.left;
            insets.top += mTempRect.top;
            insets.right += mTempRect.right;
            insets.bottom += mTempRect.bottom;
        }
        lp.mInsetsDirty = false;
        return insets;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && (mLayout == null || mLayout.checkLayoutParams((LayoutParams) p));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager" + this);
        }
        return mLayout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager" + this);
        }
        return mLayout.generateLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (mLayout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager" + this);
        }
        return mLayout.generateLayoutParams(p);
    }

    // Child attach/detach bookkeeping, used by LayoutManager and Recycler.

    void addChild(View child, int index, boolean fromScrap) {
        // Adding a child never calls SmoothScroller.onChildAttachedToWindow, so a running scroller
        // finds its target only through findViewByPosition at the start of its next frame.
        // RecyclerView's LayoutManager reports each newly added child to the running scroller.
        final ViewHolder holder = getChildViewHolderInt(child);
        if (fromScrap) {
            attachViewToParent(child, index, child.getLayoutParams());
        } else if (child.getParent() == this) {
            int current = indexOfChild(child);
            if (index == -1) {
                index = getChildCount();
            }
            if (current != index) {
                detachViewFromParent(current);
                attachViewToParent(child, Math.min(index, getChildCount()), child.getLayoutParams());
            }
            return;
        } else {
            addView(child, index, child.getLayoutParams());
            if (holder != null && mAdapter != null) {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }
        invalidate();
    }

    void detachChild(View child) {
        detachViewFromParent(child);
    }

    void removeChild(View child, boolean wasDetached) {
        final ViewHolder holder = getChildViewHolderInt(child);
        if (wasDetached) {
            removeDetachedView(child, false);
        } else {
            removeView(child);
        }
        if (holder != null && mAdapter != null) {
            mAdapter.onViewDetachedFromWindow(holder);
        }
    }

    // ==== drawing ====

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mItemDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mItemDecorations) {
            d.onDrawOver(c, this, mState);
        }
    }

    // ==== window ====

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLayout != null) {
            mLayout.onAttachedToWindow(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        if (mLayout != null) {
            mLayout.onDetachedFromWindow(this, mRecycler);
        }
    }

    // ==== data changes ====

    void onDataSetChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder != null) {
                holder.addFlags(ViewHolder.FLAG_INVALID | ViewHolder.FLAG_UPDATE);
            }
        }
        markItemDecorInsetsDirty();
        mRecycler.markKnownViewsInvalid();
        mState.mStructureChanged = true;
        requestLayout();
    }

    void onItemsChanged(int positionStart, int itemCount, Object payload) {
        final int end = positionStart + itemCount;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder == null || holder.isRemoved()) {
                continue;
            }
            if (holder.mPosition >= positionStart && holder.mPosition < end) {
                holder.addFlags(ViewHolder.FLAG_UPDATE);
                holder.addChangePayload(payload);
                ((LayoutParams) holder.itemView.getLayoutParams()).mInsetsDirty = true;
            }
        }
        mRecycler.viewRangeUpdate(positionStart, itemCount);
        requestLayout();
    }

    /**
     * Holder positions shift at once, so getLayoutPosition() reflects an insert before the next
     * layout. For example, a holder at 4, after 2 items are inserted at 1, reports 6 immediately.
     * RecyclerView queues the update instead: the layout position stays 4 until layout, while
     * getAbsoluteAdapterPosition() already gives 6.
     */
    void onItemsInserted(int positionStart, int itemCount) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder != null && holder.mPosition >= positionStart) {
                holder.offsetPosition(itemCount);
            }
        }
        mRecycler.offsetPositionRecordsForInsert(positionStart, itemCount);
        markItemDecorInsetsDirty();
        mState.mStructureChanged = true;
        requestLayout();
    }

    void onItemsRemoved(int positionStart, int itemCount) {
        final int end = positionStart + itemCount;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder == null) {
                continue;
            }
            if (holder.mPosition >= end) {
                holder.offsetPosition(-itemCount);
            } else if (holder.mPosition >= positionStart) {
                // Removed holders keep their old position here. When RecyclerView applies a
                // removal, it moves each removed holder's position to positionStart - 1. For
                // example, removing items 3 to 4 leaves the holder at 4 reporting 4 here and 2
                // there.
                holder.addFlags(ViewHolder.FLAG_REMOVED);
            }
        }
        mRecycler.offsetPositionRecordsForRemove(positionStart, itemCount);
        markItemDecorInsetsDirty();
        mState.mStructureChanged = true;
        requestLayout();
    }

    void onItemsMoved(int from, int to) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolderInt(getChildAt(i));
            if (holder == null) {
                continue;
            }
            int pos = holder.mPosition;
            if (pos == from) {
                holder.mPosition = to;
            } else if (from < to && pos > from && pos <= to) {
                holder.mPosition = pos - 1;
            } else if (from > to && pos >= to && pos < from) {
                holder.mPosition = pos + 1;
            }
        }
        // The pool is emptied on every move, whereas RecyclerView keeps pooled holders across
        // moves.
        mRecycler.clearPool();
        markItemDecorInsetsDirty();
        mState.mStructureChanged = true;
        requestLayout();
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            onDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemsChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onItemsInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onItemsRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A multi-item move is applied here one item at a time. RecyclerView's adapter update
            // handling throws IllegalArgumentException when itemCount is not 1.
            for (int i = 0; i < itemCount; i++) {
                onItemsMoved(fromPosition + i, toPosition + i);
            }
        }
    }

    // ==== flinging and smooth scrolling ====

    private class ViewFlinger implements Runnable {
        private final OverScroller mScroller = new OverScroller(getContext());
        private int mLastX;
        private int mLastY;
        private boolean mRunning;

        void fling(int vx, int vy) {
            setScrollState(SCROLL_STATE_SETTLING);
            mLastX = mLastY = 0;
            mScroller.fling(0, 0, vx, vy, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            post();
        }

        void smoothScrollBy(int dx, int dy) {
            setScrollState(SCROLL_STATE_SETTLING);
            mLastX = mLastY = 0;
            int distance = Math.max(Math.abs(dx), Math.abs(dy));
            // The duration is one millisecond per pixel of the larger axis, clamped to 100 to
            // 2000. For example, 600 px takes 600 ms, 40 px takes 100 ms and 5000 px takes 2000
            // ms. The scroll uses OverScroller's default interpolator, while RecyclerView derives
            // the duration from the distance relative to its own width or height and uses a
            // quintic interpolator.
            int duration = Math.min(2000, Math.max(100, distance));
            mScroller.startScroll(0, 0, dx, dy, duration);
            post();
        }

        private void post() {
            mRunning = true;
            removeCallbacks(this);
            postOnAnimation(this);
        }

        void stop() {
            if (mRunning) {
                removeCallbacks(this);
                mScroller.abortAnimation();
                mRunning = false;
            }
        }

        @Override
        public void run() {
            if (mLayout == null || !mScroller.computeScrollOffset()) {
                mRunning = false;
                setScrollState(SCROLL_STATE_IDLE);
                return;
            }
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            int dx = x - mLastX;
            int dy = y - mLastY;
            mLastX = x;
            mLastY = y;
            boolean moved = (dx == 0 && dy == 0) || scrollByInternal(dx, dy);
            if (!mScroller.isFinished() && moved) {
                postOnAnimation(this);
            } else {
                mScroller.abortAnimation();
                mRunning = false;
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    // =====================================================================================
    // Nested types
    // =====================================================================================

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (!mObservers.isEmpty()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            }
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            final VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created. "
                        + "Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mBindingAdapter = this;
            if (hasStableIds()) {
                holder.mItemId = getItemId(position);
            }
            holder.setFlags(ViewHolder.FLAG_BOUND, ViewHolder.FLAG_BOUND | ViewHolder.FLAG_UPDATE | ViewHolder.FLAG_INVALID);
            onBindViewHolder(holder, position, holder.getUnmodifiedPayloads());
            holder.clearPayload();
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof LayoutParams) {
                ((LayoutParams) lp).mInsetsDirty = true;
            }
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public final boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        static final int FLAG_BOUND = 1;
        static final int FLAG_UPDATE = 1 << 1;
        static final int FLAG_INVALID = 1 << 2;
        static final int FLAG_REMOVED = 1 << 3;
        static final int FLAG_SCRAP = 1 << 4;

        public final View itemView;
        int mPosition = NO_POSITION;
        int mOldPosition = NO_POSITION;
        long mItemId = NO_ID;
        int mItemViewType = INVALID_TYPE;
        int mFlags;
        Adapter<? extends ViewHolder> mBindingAdapter;
        RecyclerView mOwnerRecyclerView;
        private List<Object> mPayloads;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        @Deprecated
        public final int getAdapterPosition() {
            return getBindingAdapterPosition();
        }

        public final int getBindingAdapterPosition() {
            if (mBindingAdapter == null || mOwnerRecyclerView == null) {
                return NO_POSITION;
            }
            return getAbsoluteAdapterPosition();
        }

        public final int getAbsoluteAdapterPosition() {
            if (mOwnerRecyclerView == null || (mFlags & (FLAG_INVALID | FLAG_REMOVED)) != 0) {
                return NO_POSITION;
            }
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getOldPosition() {
            return mOldPosition;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        boolean isRemoved() {
            return (mFlags & FLAG_REMOVED) != 0;
        }

        boolean isInvalid() {
            return (mFlags & FLAG_INVALID) != 0;
        }

        boolean needsBind() {
            return (mFlags & FLAG_BOUND) == 0 || (mFlags & (FLAG_UPDATE | FLAG_INVALID)) != 0;
        }

        void addFlags(int flags) {
            mFlags |= flags;
        }

        void setFlags(int flags, int mask) {
            mFlags = (mFlags & ~mask) | (flags & mask);
        }

        void offsetPosition(int offset) {
            if (mOldPosition == NO_POSITION) {
                mOldPosition = mPosition;
            }
            mPosition += offset;
        }

        void addChangePayload(Object payload) {
            if (payload == null) {
                // A change without payload means a full rebind.
                mPayloads = Collections.emptyList();
                mFlags |= FLAG_INVALID_PAYLOADS;
            } else if ((mFlags & FLAG_INVALID_PAYLOADS) == 0) {
                if (mPayloads == null || mPayloads == Collections.emptyList()) {
                    mPayloads = new ArrayList<>();
                }
                mPayloads.add(payload);
            }
        }

        private static final int FLAG_INVALID_PAYLOADS = 1 << 5;

        List<Object> getUnmodifiedPayloads() {
            if ((mFlags & FLAG_INVALID_PAYLOADS) == 0 && mPayloads != null && !mPayloads.isEmpty()) {
                return Collections.unmodifiableList(new ArrayList<>(mPayloads));
            }
            return Collections.emptyList();
        }

        void clearPayload() {
            mPayloads = null;
            mFlags &= ~FLAG_INVALID_PAYLOADS;
        }

        void resetInternal() {
            mFlags = 0;
            mPosition = NO_POSITION;
            mOldPosition = NO_POSITION;
            mItemId = NO_ID;
            clearPayload();
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + mPosition
                    + " id=" + mItemId + ", oldPos=" + mOldPosition + "}";
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();
        boolean mInsetsDirty = true;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.MarginLayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder.getLayoutPosition();
        }

        public int getViewAdapterPosition() {
            return mViewHolder.getBindingAdapterPosition();
        }

        public int getAbsoluteAdapterPosition() {
            return mViewHolder.getAbsoluteAdapterPosition();
        }

        public boolean isItemRemoved() {
            return mViewHolder.isRemoved();
        }
    }

    /** Supplies views for positions, reusing scrapped and pooled holders. */
    public final class Recycler {
        final ArrayList<ViewHolder> mAttachedScrap = new ArrayList<>();
        private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
        /**
         * Five per view type matches RecyclerView's default pool limit. Here, though, it cannot be
         * changed, and no separate cache of recently detached views (two by default in
         * RecyclerView) sits in front of the pool.
         */
        private static final int MAX_POOL_SIZE = 5;

        public View getViewForPosition(int position) {
            return tryGetViewHolderForPosition(position).itemView;
        }

        ViewHolder tryGetViewHolderForPosition(int position) {
            if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
                throw new IndexOutOfBoundsException("Invalid item position " + position + "(" + position
                        + "). Item count:" + (mAdapter == null ? 0 : mAdapter.getItemCount()) + RecyclerView.this);
            }
            final int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            for (int i = 0; i < mAttachedScrap.size(); i++) {
                ViewHolder h = mAttachedScrap.get(i);
                if (h.mPosition == position && !h.isRemoved() && h.mItemViewType == type) {
                    holder = h;
                    break;
                }
            }
            if (holder == null && mAdapter.hasStableIds()) {
                final long id = mAdapter.getItemId(position);
                for (int i = 0; i < mAttachedScrap.size(); i++) {
                    ViewHolder h = mAttachedScrap.get(i);
                    if (h.mItemId == id && h.mItemViewType == type) {
                        holder = h;
                        break;
                    }
                }
            }
            if (holder == null) {
                ArrayList<ViewHolder> pooled = mPool.get(type);
                if (pooled != null && !pooled.isEmpty()) {
                    holder = pooled.remove(pooled.size() - 1);
                    holder.resetInternal();
                }
            }
            if (holder == null) {
                holder = mAdapter.createViewHolder(RecyclerView.this, type);
            }
            holder.mOwnerRecyclerView = RecyclerView.this;
            if (holder.needsBind() || holder.mPosition != position) {
                holder.mFlags &= ~FLAG_REMOVED_MASK;
                //noinspection unchecked
                mAdapter.bindViewHolder(holder, position);
            }
            holder.mOldPosition = NO_POSITION;
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            final LayoutParams rvLayoutParams;
            if (lp == null) {
                rvLayoutParams = (LayoutParams) generateDefaultLayoutParams();
                holder.itemView.setLayoutParams(rvLayoutParams);
            } else if (!checkLayoutParams(lp)) {
                rvLayoutParams = (LayoutParams) generateLayoutParams(lp);
                holder.itemView.setLayoutParams(rvLayoutParams);
            } else {
                rvLayoutParams = (LayoutParams) lp;
            }
            rvLayoutParams.mViewHolder = holder;
            return holder;
        }

        private static final int FLAG_REMOVED_MASK = ViewHolder.FLAG_REMOVED;

        /** Removes the view from the RecyclerView (if there) and puts its holder in the pool. */
        public void recycleView(View view) {
            // An attached view is removed and recycled here. RecyclerView's Recycler.recycleView
            // throws IllegalArgumentException for a view that is still attached and not scrap, so
            // callers there remove it first, as LayoutManager.removeAndRecycleView does.
            ViewHolder holder = getChildViewHolderInt(view);
            if (holder == null) {
                return;
            }
            if ((holder.mFlags & ViewHolder.FLAG_SCRAP) != 0) {
                mAttachedScrap.remove(holder);
                holder.mFlags &= ~ViewHolder.FLAG_SCRAP;
                removeChild(view, true);
            } else if (view.getParent() == RecyclerView.this) {
                removeChild(view, false);
            }
            recycleHolder(holder);
        }

        void recycleHolder(ViewHolder holder) {
            if (mAdapter != null) {
                //noinspection unchecked
                mAdapter.onViewRecycled(holder);
            }
            ArrayList<ViewHolder> pooled = mPool.get(holder.mItemViewType);
            if (pooled == null) {
                pooled = new ArrayList<>();
                mPool.put(holder.mItemViewType, pooled);
            }
            holder.mOwnerRecyclerView = null;
            if (pooled.size() < MAX_POOL_SIZE && !pooled.contains(holder)) {
                holder.resetInternal();
                pooled.add(holder);
            }
        }

        void scrapView(View view) {
            ViewHolder holder = getChildViewHolderInt(view);
            if (holder == null) {
                return;
            }
            detachChild(view);
            holder.mFlags |= ViewHolder.FLAG_SCRAP;
            mAttachedScrap.add(holder);
        }

        boolean isScrap(View view) {
            ViewHolder holder = getChildViewHolderInt(view);
            return holder != null && (holder.mFlags & ViewHolder.FLAG_SCRAP) != 0;
        }

        void unscrap(View view) {
            ViewHolder holder = getChildViewHolderInt(view);
            if (holder != null) {
                mAttachedScrap.remove(holder);
                holder.mFlags &= ~ViewHolder.FLAG_SCRAP;
            }
        }

        void clearScrap() {
            for (ViewHolder holder : new ArrayList<>(mAttachedScrap)) {
                mAttachedScrap.remove(holder);
                holder.mFlags &= ~ViewHolder.FLAG_SCRAP;
                removeChild(holder.itemView, true);
                recycleHolder(holder);
            }
        }

        public List<ViewHolder> getScrapList() {
            return Collections.unmodifiableList(mAttachedScrap);
        }

        void markKnownViewsInvalid() {
            for (ViewHolder h : mAttachedScrap) {
                h.addFlags(ViewHolder.FLAG_INVALID | ViewHolder.FLAG_UPDATE);
            }
            // notifyDataSetChanged empties the pool here, so later positions need new
            // onCreateViewHolder calls. RecyclerView keeps its RecycledViewPool and, without
            // stable ids, moves its cached views into it.
            clearPool();
        }

        void viewRangeUpdate(int positionStart, int itemCount) {
            for (ViewHolder h : mAttachedScrap) {
                if (h.mPosition >= positionStart && h.mPosition < positionStart + itemCount) {
                    h.addFlags(ViewHolder.FLAG_UPDATE);
                }
            }
        }

        void offsetPositionRecordsForInsert(int start, int count) {
            for (ViewHolder h : mAttachedScrap) {
                if (h.mPosition >= start) {
                    h.offsetPosition(count);
                }
            }
        }

        void offsetPositionRecordsForRemove(int start, int count) {
            for (ViewHolder h : mAttachedScrap) {
                if (h.mPosition >= start + count) {
                    h.offsetPosition(-count);
                } else if (h.mPosition >= start) {
                    h.addFlags(ViewHolder.FLAG_REMOVED);
                }
            }
        }

        void clearPool() {
            mPool.clear();
        }

        public void clear() {
            clearScrap();
            // This also empties the pool. RecyclerView's Recycler.clear drops scrap and cached
            // views but keeps the RecycledViewPool, so a setLayoutManager swap there keeps pooled
            // holders that are discarded here.
            clearPool();
        }
    }

    public static class State {
        int mItemCount;
        boolean mStructureChanged;
        boolean mInPreLayout;
        boolean mIsMeasuring;
        int mTargetPosition = NO_POSITION;

        public int getItemCount() {
            return mItemCount;
        }

        public boolean isPreLayout() {
            return mInPreLayout;
        }

        public boolean isMeasuring() {
            return mIsMeasuring;
        }

        public boolean didStructureChange() {
            return mStructureChanged;
        }

        /**
         * This always returns false here, as does willRunSimpleAnimations. RecyclerView returns
         * true when its ItemAnimator will animate the current layout.
         */
        public boolean willRunPredictiveAnimations() {
            return false;
        }

        public boolean willRunSimpleAnimations() {
            return false;
        }

        public int getTargetScrollPosition() {
            return mTargetPosition;
        }

        public boolean hasTargetScrollPosition() {
            return mTargetPosition != NO_POSITION;
        }

        @Override
        public String toString() {
            return "State{mItemCount=" + mItemCount + ", mStructureChanged=" + mStructureChanged + "}";
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Item change animations; this stand-in runs none, the property only keeps what is set. */
    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    // =====================================================================================
    // LayoutManager
    // =====================================================================================

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        SmoothScroller mSmoothScroller;
        private int mWidthMode;
        private int mHeightMode;
        private int mWidth;
        private int mHeight;

        void setRecyclerView(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
            if (recyclerView == null) {
                mWidth = mHeight = 0;
            } else {
                mWidth = recyclerView.getWidth();
                mHeight = recyclerView.getHeight();
            }
            mWidthMode = MeasureSpec.EXACTLY;
            mHeightMode = MeasureSpec.EXACTLY;
        }

        void setMeasureSpecs(int wSpec, int hSpec) {
            mWidth = MeasureSpec.getSize(wSpec);
            mWidthMode = MeasureSpec.getMode(wSpec);
            mHeight = MeasureSpec.getSize(hSpec);
            mHeightMode = MeasureSpec.getMode(hSpec);
        }

        void setExactMeasureSpecsFrom(RecyclerView recyclerView) {
            setMeasureSpecs(MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), MeasureSpec.EXACTLY));
        }

        void setMeasuredDimensionFromChildren(int widthSpec, int heightSpec) {
            final int count = getChildCount();
            if (count == 0) {
                mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
                return;
            }
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = getDecoratedLeft(child) - lp.leftMargin;
                int right = getDecoratedRight(child) + lp.rightMargin;
                int top = getDecoratedTop(child) - lp.topMargin;
                int bottom = getDecoratedBottom(child) + lp.bottomMargin;
                minX = Math.min(minX, left);
                maxX = Math.max(maxX, right);
                minY = Math.min(minY, top);
                maxY = Math.max(maxY, bottom);
            }
            final int usedWidth = maxX - minX + getPaddingLeft() + getPaddingRight();
            final int usedHeight = maxY - minY + getPaddingTop() + getPaddingBottom();
            final int width = chooseSize(widthSpec, usedWidth, mRecyclerView.getMinimumWidth());
            final int height = chooseSize(heightSpec, usedHeight, mRecyclerView.getMinimumHeight());
            setMeasuredDimension(width, height);
        }

        public void setMeasuredDimension(int widthSize, int heightSize) {
            mRecyclerView.setMeasuredDimension(widthSize, heightSize);
        }

        public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
            mRecyclerView.defaultOnMeasure(widthSpec, heightSpec);
        }

        public boolean isAutoMeasureEnabled() {
            return false;
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public boolean isAttachedToWindow() {
            return mRecyclerView != null && mRecyclerView.isAttachedToWindow();
        }

        public void postOnAnimation(Runnable action) {
            if (mRecyclerView != null) {
                mRecyclerView.postOnAnimation(action);
            }
        }

        public boolean removeCallbacks(Runnable action) {
            return mRecyclerView != null && mRecyclerView.removeCallbacks(action);
        }

        public void onAttachedToWindow(RecyclerView view) {
        }

        public void onDetachedFromWindow(RecyclerView view, Recycler recycler) {
        }

        public void onAdapterChanged(Adapter oldAdapter, Adapter newAdapter) {
        }

        public void onLayoutChildren(Recycler recycler, State state) {
            Log.e(TAG, "You must override onLayoutChildren(Recycler recycler, State state) ");
        }

        public void onLayoutCompleted(State state) {
        }

        public abstract LayoutParams generateDefaultLayoutParams();

        public boolean checkLayoutParams(LayoutParams lp) {
            return lp != null;
        }

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof LayoutParams) {
                return new LayoutParams((LayoutParams) lp);
            } else if (lp instanceof MarginLayoutParams) {
                return new LayoutParams((MarginLayoutParams) lp);
            } else {
                return new LayoutParams(lp);
            }
        }

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void scrollToPosition(int position) {
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            Log.e(TAG, "You must override smoothScrollToPosition to support smooth scrolling");
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mSmoothScroller != null && smoothScroller != mSmoothScroller && mSmoothScroller.isRunning()) {
                mSmoothScroller.stop();
            }
            mSmoothScroller = smoothScroller;
            mSmoothScroller.start(mRecyclerView, this);
        }

        public boolean isSmoothScrolling() {
            return mSmoothScroller != null && mSmoothScroller.isRunning();
        }

        void stopSmoothScroller() {
            if (mSmoothScroller != null) {
                mSmoothScroller.stop();
            }
        }

        public void onScrollStateChanged(int state) {
        }

        // ---- children ----

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public int getItemViewType(View view) {
            return getChildViewHolderInt(view).getItemViewType();
        }

        public View findViewByPosition(int position) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                ViewHolder vh = getChildViewHolderInt(child);
                if (vh == null) {
                    continue;
                }
                if (vh.getLayoutPosition() == position && !vh.isRemoved()) {
                    return child;
                }
            }
            return null;
        }

        public int getItemCount() {
            final Adapter a = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }

        public void addView(View child) {
            addView(child, -1);
        }

        public void addView(View child, int index) {
            final boolean fromScrap = mRecyclerView.mRecycler.isScrap(child);
            if (fromScrap) {
                mRecyclerView.mRecycler.unscrap(child);
            }
            mRecyclerView.addChild(child, index, fromScrap);
        }

        public void removeView(View child) {
            mRecyclerView.removeChild(child, false);
        }

        public void removeViewAt(int index) {
            final View child = getChildAt(index);
            if (child != null) {
                mRecyclerView.removeChild(child, false);
            }
        }

        public void removeAllViews() {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                removeViewAt(i);
            }
        }

        public void removeAndRecycleView(View child, Recycler recycler) {
            recycler.recycleView(child);
        }

        public void removeAndRecycleViewAt(int index, Recycler recycler) {
            final View view = getChildAt(index);
            if (view != null) {
                recycler.recycleView(view);
            }
        }

        public void removeAndRecycleAllViews(Recycler recycler) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        }

        public void detachAndScrapAttachedViews(Recycler recycler) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                recycler.scrapView(getChildAt(i));
            }
        }

        public void detachAndScrapView(View child, Recycler recycler) {
            recycler.scrapView(child);
        }

        public void offsetChildrenHorizontal(int dx) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
        }

        public void offsetChildrenVertical(int dy) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(dy);
            }
        }

        // ---- size ----

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidthMode() {
            return mWidthMode;
        }

        public int getHeightMode() {
            return mHeightMode;
        }

        public int getPaddingLeft() {
            return mRecyclerView != null ? mRecyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return mRecyclerView != null ? mRecyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return mRecyclerView != null ? mRecyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return mRecyclerView != null ? mRecyclerView.getPaddingBottom() : 0;
        }

        public int getPaddingStart() {
            return mRecyclerView != null ? mRecyclerView.getPaddingStart() : 0;
        }

        public int getPaddingEnd() {
            return mRecyclerView != null ? mRecyclerView.getPaddingEnd() : 0;
        }

        public boolean getClipToPadding() {
            return mRecyclerView != null && mRecyclerView.getClipToPadding();
        }

        public int getLayoutDirection() {
            return mRecyclerView != null ? mRecyclerView.getLayoutDirection() : View.LAYOUT_DIRECTION_LTR;
        }

        // ---- measuring and placing children ----

        public static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension,
                boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            int resultSize = 0;
            int resultMode = 0;
            if (canScroll) {
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    switch (parentMode) {
                        case MeasureSpec.AT_MOST:
                        case MeasureSpec.EXACTLY:
                            resultSize = size;
                            resultMode = parentMode;
                            break;
                        default:
                            resultSize = 0;
                            resultMode = MeasureSpec.UNSPECIFIED;
                            break;
                    }
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    resultSize = 0;
                    resultMode = MeasureSpec.UNSPECIFIED;
                }
            } else {
                if (childDimension >= 0) {
                    resultSize = childDimension;
                    resultMode = MeasureSpec.EXACTLY;
                } else if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                    resultSize = size;
                    resultMode = parentMode;
                } else if (childDimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    resultSize = size;
                    if (parentMode == MeasureSpec.AT_MOST || parentMode == MeasureSpec.EXACTLY) {
                        resultMode = MeasureSpec.AT_MOST;
                    } else {
                        resultMode = MeasureSpec.UNSPECIFIED;
                    }
                }
            }
            return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
        }

        public void calculateItemDecorationsForChild(View child, Rect outRect) {
            if (mRecyclerView == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            outRect.set(mRecyclerView.getItemDecorInsetsForChild(child));
        }

        public void measureChild(View child, int widthUsed, int heightUsed) {
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final Rect insets = mRecyclerView.getItemDecorInsetsForChild(child);
            widthUsed += insets.left + insets.right;
            heightUsed += insets.top + insets.bottom;
            final int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + widthUsed, lp.width, canScrollHorizontally());
            final int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + heightUsed, lp.height, canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final Rect insets = mRecyclerView.getItemDecorInsetsForChild(child);
            widthUsed += insets.left + insets.right;
            heightUsed += insets.top + insets.bottom;
            final int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed,
                    lp.width, canScrollHorizontally());
            final int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
                    lp.height, canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        public void layoutDecorated(View child, int left, int top, int right, int bottom) {
            final Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            child.layout(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom);
        }

        public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final Rect insets = lp.mDecorInsets;
            child.layout(left + insets.left + lp.leftMargin, top + insets.top + lp.topMargin,
                    right - insets.right - lp.rightMargin, bottom - insets.bottom - lp.bottomMargin);
        }

        public int getDecoratedMeasuredWidth(View child) {
            final Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredWidth() + insets.left + insets.right;
        }

        public int getDecoratedMeasuredHeight(View child) {
            final Rect insets = ((LayoutParams) child.getLayoutParams()).mDecorInsets;
            return child.getMeasuredHeight() + insets.top + insets.bottom;
        }

        public int getDecoratedLeft(View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getDecoratedTop(View child) {
            return child.getTop() - ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getDecoratedRight(View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom() + ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }

        public int getLeftDecorationWidth(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.left;
        }

        public int getRightDecorationWidth(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.right;
        }

        public int getTopDecorationHeight(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.top;
        }

        public int getBottomDecorationHeight(View child) {
            return ((LayoutParams) child.getLayoutParams()).mDecorInsets.bottom;
        }

        // ---- scroll bars ----

        public int computeHorizontalScrollExtent(State state) {
            return 0;
        }

        public int computeHorizontalScrollOffset(State state) {
            return 0;
        }

        public int computeHorizontalScrollRange(State state) {
            return 0;
        }

        public int computeVerticalScrollExtent(State state) {
            return 0;
        }

        public int computeVerticalScrollOffset(State state) {
            return 0;
        }

        public int computeVerticalScrollRange(State state) {
            return 0;
        }
    }

    // =====================================================================================
    // SmoothScroller
    // =====================================================================================

    /**
     * Scrolls, one animation frame at a time, until the target position's view is laid out; then
     * onTargetFound decides the last move. Moves are applied at once on each frame.
     */
    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;
        private RecyclerView mRecyclerView;
        private LayoutManager mLayoutManager;
        private boolean mPendingInitialRun;
        private boolean mRunning;
        private View mTargetView;
        private final Action mRecyclingAction = new Action(0, 0);
        private final Runnable mStep = new Runnable() {
            @Override
            public void run() {
                onAnimation();
            }
        };

        public interface ScrollVectorProvider {
            PointF computeScrollVectorForPosition(int targetPosition);
        }

        void start(RecyclerView recyclerView, LayoutManager layoutManager) {
            if (mTargetPosition == NO_POSITION) {
                throw new IllegalArgumentException("Invalid target position");
            }
            mRecyclerView = recyclerView;
            mLayoutManager = layoutManager;
            mRecyclerView.mState.mTargetPosition = mTargetPosition;
            mRunning = true;
            mPendingInitialRun = true;
            mTargetView = findViewByPosition(getTargetPosition());
            onStart();
            mRecyclerView.setScrollState(SCROLL_STATE_SETTLING);
            mRecyclerView.postOnAnimation(mStep);
        }

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        public LayoutManager getLayoutManager() {
            return mLayoutManager;
        }

        public PointF computeScrollVectorForPosition(int targetPosition) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof ScrollVectorProvider) {
                return ((ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(targetPosition);
            }
            Log.w(TAG, "You should override computeScrollVectorForPosition when the LayoutManager does not implement "
                    + ScrollVectorProvider.class.getCanonicalName());
            return null;
        }

        protected final void stop() {
            if (!mRunning) {
                return;
            }
            mRunning = false;
            onStop();
            if (mRecyclerView != null) {
                mRecyclerView.removeCallbacks(mStep);
                mRecyclerView.mState.mTargetPosition = NO_POSITION;
                mRecyclerView.setScrollState(SCROLL_STATE_IDLE);
            }
            mTargetView = null;
            mTargetPosition = NO_POSITION;
            mPendingInitialRun = false;
            if (mLayoutManager != null && mLayoutManager.mSmoothScroller == this) {
                mLayoutManager.mSmoothScroller = null;
            }
            mLayoutManager = null;
            mRecyclerView = null;
        }

        public boolean isPendingInitialRun() {
            return mPendingInitialRun;
        }

        public boolean isRunning() {
            return mRunning;
        }

        public int getChildPosition(View view) {
            return mRecyclerView.getChildLayoutPosition(view);
        }

        public int getChildCount() {
            return mRecyclerView.mLayout.getChildCount();
        }

        public View findViewByPosition(int position) {
            return mRecyclerView.mLayout.findViewByPosition(position);
        }

        protected void onChildAttachedToWindow(View child) {
            if (getChildPosition(child) == getTargetPosition()) {
                mTargetView = child;
            }
        }

        private void onAnimation() {
            final RecyclerView rv = mRecyclerView;
            if (!mRunning || rv == null || rv.mLayout == null || rv.mAdapter == null) {
                stop();
                return;
            }
            mPendingInitialRun = false;
            // The scroll stops when the target is at or past the item count. RecyclerView instead
            // retargets to the last item: with a target of 50 and 20 items, the scroll stops here,
            // while RecyclerView carries on to 19.
            if (mTargetPosition >= rv.mAdapter.getItemCount()) {
                stop();
                return;
            }
            View target = findViewByPosition(mTargetPosition);
            if (target != null) {
                mTargetView = target;
                onTargetFound(target, rv.mState, mRecyclingAction);
                mRecyclingAction.runIfNecessary(rv);
                stop();
                return;
            }
            // The dx/dy arguments are always 0 here. RecyclerView passes the pixels scrolled since
            // the previous step, which LinearSmoothScroller uses to count down its interim target.
            onSeekTargetStep(0, 0, rv.mState, mRecyclingAction);
            if (!mRunning) {
                return;
            }
            boolean moved = mRecyclingAction.runIfNecessary(rv);
            if (!mRunning) {
                return;
            }
            if (!moved) {
                // Nothing more to scroll: put the target in place directly.
                rv.mLayout.scrollToPosition(mTargetPosition);
                stop();
                return;
            }
            rv.postOnAnimation(mStep);
        }

        protected abstract void onStart();

        protected abstract void onStop();

        protected abstract void onSeekTargetStep(int dx, int dy, State state, Action action);

        protected abstract void onTargetFound(View targetView, State state, Action action);

        public static class Action {
            public static final int UNDEFINED_DURATION = Integer.MIN_VALUE;
            private int mDx;
            private int mDy;
            private int mDuration;
            private int mJumpToPosition = NO_POSITION;
            private Interpolator mInterpolator;
            private boolean mChanged;

            public Action(int dx, int dy) {
                this(dx, dy, UNDEFINED_DURATION, null);
            }

            public Action(int dx, int dy, int duration) {
                this(dx, dy, duration, null);
            }

            public Action(int dx, int dy, int duration, Interpolator interpolator) {
                mDx = dx;
                mDy = dy;
                mDuration = duration;
                mInterpolator = interpolator;
            }

            public void jumpTo(int targetPosition) {
                mJumpToPosition = targetPosition;
            }

            boolean hasJumpTarget() {
                return mJumpToPosition >= 0;
            }

            /** Applies the pending move (or jump); true if the content moved. */
            boolean runIfNecessary(RecyclerView recyclerView) {
                if (mJumpToPosition >= 0) {
                    final int position = mJumpToPosition;
                    mJumpToPosition = NO_POSITION;
                    recyclerView.mLayout.scrollToPosition(position);
                    mChanged = false;
                    return true;
                }
                if (mChanged) {
                    mChanged = false;
                    // At most one viewport per frame, so no item on the way is passed unseen.
                    int maxX = Math.max(1, recyclerView.getWidth());
                    int maxY = Math.max(1, recyclerView.getHeight());
                    int dx = Math.max(-maxX, Math.min(maxX, mDx));
                    int dy = Math.max(-maxY, Math.min(maxY, mDy));
                    mDx = mDy = 0;
                    // Duration and interpolator are kept only for the getters, because the move is
                    // applied in this frame. So a 12000 px seek in a 1000 px tall list advances
                    // 1000 px per frame. RecyclerView animates the move over mDuration with
                    // mInterpolator through its flinger.
                    return (dx != 0 || dy != 0) && recyclerView.scrollByInternal(dx, dy);
                }
                return false;
            }

            public int getDx() {
                return mDx;
            }

            public void setDx(int dx) {
                mChanged = true;
                mDx = dx;
            }

            public int getDy() {
                return mDy;
            }

            public void setDy(int dy) {
                mChanged = true;
                mDy = dy;
            }

            public int getDuration() {
                return mDuration;
            }

            public void setDuration(int duration) {
                mChanged = true;
                mDuration = duration;
            }

            public Interpolator getInterpolator() {
                return mInterpolator;
            }

            public void setInterpolator(Interpolator interpolator) {
                mChanged = true;
                mInterpolator = interpolator;
            }

            public void update(int dx, int dy, int duration, Interpolator interpolator) {
                mDx = dx;
                mDy = dy;
                mDuration = duration;
                mInterpolator = interpolator;
                mChanged = true;
            }
        }
    }
}
