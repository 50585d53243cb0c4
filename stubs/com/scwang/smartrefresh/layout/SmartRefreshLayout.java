/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): a ViewGroup
 * holding a header, the content and a footer (the children implementing RefreshHeader /
 * RefreshFooter, and the first other child). A vertical drag at the content's top (or bottom)
 * moves the spinner; released past the header (footer) height it starts a refresh (load-more),
 * calls the listeners and keeps the state until finishRefresh / finishLoadMore, after which the
 * header's onFinish delay passes and the state goes back to None. With auto load-more on, scrolling
 * the content to its end starts a load-more. autoRefresh/autoLoadMore do the same without a drag.
 * Movement is set at once (no animation).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mRefreshContent;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mEnableScrollContentWhenLoaded = true;
    private boolean mEnableNestedScroll = true;
    private boolean mDisableContentWhenRefresh = false;
    private boolean mDisableContentWhenLoading = false;
    private boolean mFooterNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mOnMultiPurposeListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider = new ScrollBoundaryDeciderAdapter();

    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private long mLastOpenTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private float mDownY;
    private int mDragging; // 0 none, 1 header, -1 footer
    private final RefreshKernel mKernel = new Kernel();
    private boolean mInitialized;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (100 * density);
        mFooterHeight = (int) (60 * density);
        // Only srlEnableRefresh, srlEnableLoadMore, srlEnableAutoLoadMore and
        // srlEnableOverScrollDrag are read here; the library's other srl attributes, such as
        // srlHeaderHeight or srlDragRate, have no effect, so the 100 dp and 60 dp heights above
        // hold until onMeasure finds a measured height.
        if (attrs != null) {
            mEnableRefresh = attrs.getAttributeBooleanValue(RES_AUTO, "srlEnableRefresh", mEnableRefresh);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("srlEnableLoadMore".equals(attrs.getAttributeName(i))) {
                    mManualLoadMore = true;
                    mEnableLoadMore = attrs.getAttributeBooleanValue(i, false);
                }
            }
            mEnableAutoLoadMore = attrs.getAttributeBooleanValue(RES_AUTO, "srlEnableAutoLoadMore", mEnableAutoLoadMore);
            mEnableOverScrollDrag = attrs.getAttributeBooleanValue(RES_AUTO, "srlEnableOverScrollDrag", mEnableOverScrollDrag);
        }
    }

    // ---------------------------------------------------------------- children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When no child implements RefreshHeader or RefreshFooter, that field stays null here, so
        // nothing is shown for it; the library supplies a default header and footer in that case.
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof RefreshHeader && mRefreshHeader == null) mRefreshHeader = (RefreshHeader) c;
            else if (c instanceof RefreshFooter && mRefreshFooter == null) mRefreshFooter = (RefreshFooter) c;
            else if (mRefreshContent == null) mRefreshContent = c;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRefreshContent == null && !(child instanceof RefreshInternal) && isAttachedToWindow()) mRefreshContent = child;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    private View footerView() {
        return mRefreshFooter == null ? null : mRefreshFooter.getView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxW = 0, maxH = 0;
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = getChildMeasureSpec(widthMeasureSpec, hPad + lp.leftMargin + lp.rightMargin, lp.width);
            if (c == headerView() || c == footerView()) {
                int ch = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                c.measure(cw, ch);
                int h = c.getMeasuredHeight();
                if (h > 0) {
                    if (c == headerView()) mHeaderHeight = h;
                    else mFooterHeight = h;
                }
            } else {
                int ch = getChildMeasureSpec(heightMeasureSpec, vPad + lp.topMargin + lp.bottomMargin, lp.height);
                c.measure(cw, ch);
                maxW = Math.max(maxW, c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxH = Math.max(maxH, c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(maxW + hPad, widthMeasureSpec), resolveSize(maxH + vPad, heightMeasureSpec));
        if (!mInitialized) {
            mInitialized = true;
            if (mRefreshHeader != null) mRefreshHeader.onInitialized(mKernel, mHeaderHeight, maxDrag(mHeaderHeight));
            if (mRefreshFooter != null) {
                mRefreshFooter.onInitialized(mKernel, mFooterHeight, maxDrag(mFooterHeight));
                if (mFooterNoMoreData) mRefreshFooter.setNoMoreData(true);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cl = left + lp.leftMargin;
            int w = c.getMeasuredWidth();
            int h = c.getMeasuredHeight();
            if (c == headerView()) {
                c.layout(cl, top - h, cl + w, top);
            } else if (c == footerView()) {
                int bottom = getMeasuredHeight() - getPaddingBottom();
                c.layout(cl, bottom, cl + w, bottom + h);
            } else {
                int ct = top + lp.topMargin;
                c.layout(cl, ct, cl + w, ct + h);
            }
        }
        applySpinner();
    }

    private int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    private void applySpinner() {
        View header = headerView();
        View footer = footerView();
        // The header and footer move with the spinner whatever their SpinnerStyle, whereas in the
        // library a FixedBehind one stays in place and a Scale one is resized instead.
        if (header != null) header.setTranslationY(Math.max(0, mSpinner));
        if (footer != null) footer.setTranslationY(Math.min(0, mSpinner));
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == header || c == footer) continue;
            boolean move = (mSpinner > 0 && (mRefreshHeader == null || mRefreshHeader.getSpinnerStyle() != SpinnerStyle.FixedFront))
                    || (mSpinner < 0 && (mRefreshFooter == null || mRefreshFooter.getSpinnerStyle() != SpinnerStyle.FixedFront));
            c.setTranslationY(move ? mSpinner : 0);
        }
    }

    // ---------------------------------------------------------------- state

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onStateChanged(this, old, state);
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        if (mSpinner == spinner && !isDragging) return;
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null && (spinner > 0 || mState.isHeader || mState == RefreshState.None)) {
            float percent = mHeaderHeight == 0 ? 0 : spinner * 1f / mHeaderHeight;
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, maxDrag(mHeaderHeight));
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, spinner, mHeaderHeight, maxDrag(mHeaderHeight));
            }
        }
        if (spinner <= 0 && mRefreshFooter != null && (spinner < 0 || mState.isFooter)) {
            float percent = mFooterHeight == 0 ? 0 : -spinner * 1f / mFooterHeight;
            mRefreshFooter.onMoving(isDragging, percent, -spinner, mFooterHeight, maxDrag(mFooterHeight));
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, percent, -spinner, mFooterHeight, maxDrag(mFooterHeight));
            }
        }
    }

    private void startRefresh() {
        notifyStateChanged(RefreshState.RefreshReleased);
        moveSpinner(mHeaderHeight, false);
        if (mRefreshHeader != null) mRefreshHeader.onReleased(this, mHeaderHeight, maxDrag(mHeaderHeight));
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, maxDrag(mHeaderHeight));
        mLastOpenTime = SystemClock.uptimeMillis();
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) mRefreshHeader.onStartAnimator(this, mHeaderHeight, maxDrag(mHeaderHeight));
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, maxDrag(mHeaderHeight));
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
        if (mRefreshListener == null && mOnMultiPurposeListener == null) finishRefresh(3000);
    }

    private void startLoadMore() {
        notifyStateChanged(RefreshState.LoadReleased);
        moveSpinner(-mFooterHeight, false);
        if (mRefreshFooter != null) mRefreshFooter.onReleased(this, mFooterHeight, maxDrag(mFooterHeight));
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, maxDrag(mFooterHeight));
        mLastOpenTime = SystemClock.uptimeMillis();
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) mRefreshFooter.onStartAnimator(this, mFooterHeight, maxDrag(mFooterHeight));
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, maxDrag(mFooterHeight));
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadMore(this);
        if (mLoadMoreListener == null && mOnMultiPurposeListener == null) finishLoadMore(2000);
    }

    private void closeSpinner() {
        moveSpinner(0, false);
        notifyStateChanged(RefreshState.None);
    }

    private void runAfter(int delayed, Runnable r) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mHandler.postDelayed(r, Math.max(0, delayed));
    }

    private int defaultFinishDelay() {
        return Math.min(Math.max(0, 300 - (int) (SystemClock.uptimeMillis() - mLastOpenTime)), 300);
    }

    // ---------------------------------------------------------------- touch

    private View scrollableContent() {
        if (mRefreshContent == null) return this;
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mRefreshContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (isScrollable(v)) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) queue.add(g.getChildAt(i));
            }
        }
        return mRefreshContent;
    }

    private static boolean isScrollable(View v) {
        if (v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView) return true;
        for (Class<?> c = v.getClass(); c != null && c != View.class; c = c.getSuperclass()) {
            String n = c.getName();
            if (n.endsWith(".RecyclerView") || n.endsWith(".NestedScrollView") || n.endsWith(".ViewPager")) return true;
        }
        return false;
    }

    private boolean canStartRefresh() {
        return mEnableRefresh && mState == RefreshState.None && mScrollBoundaryDecider.canRefresh(scrollableContent());
    }

    private boolean canStartLoadMore() {
        return mEnableLoadMore && mState == RefreshState.None && !mFooterNoMoreData
                && mScrollBoundaryDecider.canLoadMore(scrollableContent());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if ((mState == RefreshState.Refreshing && mDisableContentWhenRefresh)
                || (mState == RefreshState.Loading && mDisableContentWhenLoading)) {
            return true;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - mDownY;
                if (mDragging == 0) {
                    if (dy > mTouchSlop && canStartRefresh()) mDragging = 1;
                    else if (dy < -mTouchSlop && canStartLoadMore()) mDragging = -1;
                    if (mDragging != 0) {
                        mDownY += mDragging * mTouchSlop;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        dy = e.getY() - mDownY;
                    }
                }
                if (mDragging == 1) {
                    // The spinner here is half the finger distance, cut off at 2.5 header heights;
                    // the library eases it along a curve that slows toward that limit instead.
                    int spinner = (int) Math.min(Math.max(0, dy * DRAG_RATE), maxDrag(mHeaderHeight));
                    notifyStateChanged(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(spinner, true);
                    return true;
                } else if (mDragging == -1) {
                    int spinner = (int) Math.max(Math.min(0, dy * DRAG_RATE), -maxDrag(mFooterHeight));
                    notifyStateChanged(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    moveSpinner(spinner, true);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    mDragging = 0;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else if (mState == RefreshState.PullDownToRefresh) {
                        notifyStateChanged(RefreshState.PullDownCanceled);
                        closeSpinner();
                    } else if (mState == RefreshState.PullUpToLoad) {
                        notifyStateChanged(RefreshState.PullUpCanceled);
                        closeSpinner();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void checkAutoLoadMore() {
        if (!mEnableLoadMore || !mEnableAutoLoadMore || mState != RefreshState.None || mFooterNoMoreData) return;
        if (mLoadMoreListener == null && mOnMultiPurposeListener == null) return;
        View content = scrollableContent();
        if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            mHandler.post(() -> {
                if (mState == RefreshState.None) startLoadMore();
            });
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override public ViewGroup getLayout() { return this; }
    @Override public RefreshState getState() { return mState; }
    @Override public boolean isRefreshing() { return mState == RefreshState.Refreshing; }
    @Override public boolean isLoading() { return mState == RefreshState.Loading; }
    @Override public RefreshHeader getRefreshHeader() { return mRefreshHeader; }
    @Override public RefreshFooter getRefreshFooter() { return mRefreshFooter; }
    public boolean isEnableRefresh() { return mEnableRefresh; }
    public boolean isEnableLoadMore() { return mEnableLoadMore; }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.onInitialized(mKernel, mHeaderHeight, maxDrag(mHeaderHeight));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.onInitialized(mKernel, mFooterHeight, maxDrag(mFooterHeight));
            footer.setNoMoreData(mFooterNoMoreData);
        }
        return this;
    }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override public RefreshLayout setEnableAutoLoadMore(boolean enabled) { mEnableAutoLoadMore = enabled; return this; }
    /**
     * This flag is only stored; no drag or scroll code here reads it, while the library changes
     * its dragging by it.
     */
    @Override public RefreshLayout setEnableOverScrollDrag(boolean enabled) { mEnableOverScrollDrag = enabled; return this; }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        if (mScrollBoundaryDecider instanceof ScrollBoundaryDeciderAdapter) {
            ((ScrollBoundaryDeciderAdapter) mScrollBoundaryDecider).mEnableLoadMoreWhenContentNotFull = enabled;
        }
        return this;
    }

    /**
     * Both of these flags are only stored and never read here; the library uses them for content
     * scrolling after a load and for nested scrolling.
     */
    @Override public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) { mEnableScrollContentWhenLoaded = enabled; return this; }
    @Override public RefreshLayout setEnableNestedScroll(boolean enabled) { mEnableNestedScroll = enabled; return this; }
    @Override public RefreshLayout setDisableContentWhenRefresh(boolean disable) { mDisableContentWhenRefresh = disable; return this; }
    @Override public RefreshLayout setDisableContentWhenLoading(boolean disable) { mDisableContentWhenLoading = disable; return this; }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        mScrollBoundaryDecider = boundary == null ? new ScrollBoundaryDeciderAdapter() : boundary;
        if (mScrollBoundaryDecider instanceof ScrollBoundaryDeciderAdapter) {
            ((ScrollBoundaryDeciderAdapter) mScrollBoundaryDecider).mEnableLoadMoreWhenContentNotFull = mEnableLoadMoreWhenContentNotFull;
        }
        return this;
    }

    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) { mOnMultiPurposeListener = listener; return this; }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override public RefreshLayout resetNoMoreData() { return setNoMoreData(false); }

    @Override public RefreshLayout finishRefresh() { return finishRefresh(defaultFinishDelay(), true, null); }
    @Override public RefreshLayout finishRefresh(boolean success) { return finishRefresh(success ? defaultFinishDelay() : 0, success, null); }
    @Override public RefreshLayout finishRefresh(int delayed) { return finishRefresh(delayed, true, null); }
    @Override public RefreshLayout finishRefreshWithNoMoreData() { return finishRefresh(defaultFinishDelay(), true, Boolean.TRUE); }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        runAfter(delayed, () -> {
            if (mState == RefreshState.Refreshing) {
                int wait = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
                if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                notifyStateChanged(RefreshState.RefreshFinish);
                runAfter(wait, () -> {
                    if (mState == RefreshState.RefreshFinish) closeSpinner();
                });
            } else if (mState.isHeader && mState.isDragging) {
                closeSpinner();
            }
            if (noMoreData != null) setNoMoreData(noMoreData);
        });
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { return finishLoadMore(defaultFinishDelay(), true, false); }
    @Override public RefreshLayout finishLoadMore(boolean success) { return finishLoadMore(success ? defaultFinishDelay() : 0, success, false); }
    @Override public RefreshLayout finishLoadMore(int delayed) { return finishLoadMore(delayed, true, false); }
    @Override public RefreshLayout finishLoadMoreWithNoMoreData() { return finishLoadMore(defaultFinishDelay(), true, true); }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        runAfter(delayed, () -> {
            if (mState == RefreshState.Loading) {
                int wait = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
                if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
                notifyStateChanged(RefreshState.LoadFinish);
                if (noMoreData) setNoMoreData(true);
                runAfter(wait, () -> {
                    if (mState == RefreshState.LoadFinish) closeSpinner();
                });
            } else {
                if (mState.isFooter && mState.isDragging) closeSpinner();
                if (noMoreData) setNoMoreData(true);
            }
        });
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // Here the whole open sequence runs before this returns, so onRefresh is called at once;
        // in the library it comes after the header's opening animation ends.
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        notifyStateChanged(RefreshState.PullDownToRefresh);
        moveSpinner(mHeaderHeight, false);
        notifyStateChanged(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        // As with autoRefresh, onLoadMore is called before this returns rather than after an
        // opening animation.
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) return false;
        notifyStateChanged(RefreshState.PullUpToLoad);
        moveSpinner(-mFooterHeight, false);
        notifyStateChanged(RefreshState.ReleaseToLoad);
        startLoadMore();
        return true;
    }

    // ---------------------------------------------------------------- kernel and params

    private final class Kernel implements RefreshKernel {
        @Override public RefreshLayout getRefreshLayout() { return SmartRefreshLayout.this; }

        @Override
        public RefreshKernel setState(RefreshState state) {
            if (state == RefreshState.Refreshing && mState != RefreshState.Refreshing) startRefresh();
            else if (state == RefreshState.Loading && mState != RefreshState.Loading) startLoadMore();
            else if (state == RefreshState.None) closeSpinner();
            else notifyStateChanged(state);
            return this;
        }

        @Override public RefreshKernel moveSpinner(int spinner, boolean isDragging) { SmartRefreshLayout.this.moveSpinner(spinner, isDragging); return this; }
        /**
         * Jumps straight to endSpinner, where the library animates the spinner there.
         */
        @Override public RefreshKernel animSpinner(int endSpinner) { SmartRefreshLayout.this.moveSpinner(endSpinner, false); return this; }
        @Override public RefreshKernel finishTwoLevel() { closeSpinner(); return this; }
        @Override public RefreshKernel requestRemeasureHeightFor(RefreshInternal internal) { mInitialized = false; requestLayout(); return this; }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        /**
         * Unlike the library, layout_srlBackgroundColor and layout_srlSpinnerStyle are not read
         * from the attributes, so backgroundColor and spinnerStyle keep their defaults.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
