/**
 * Stand-in for Banner 2.x (io.github.youth5201314:banner): a FrameLayout that shows one page of its
 * BannerAdapter at a time (each page's holder is made and bound once per data change), an optional
 * indicator at the bottom, a Handler loop that moves to the next page every loopTime ms between
 * start() and stop() (tied to a LifecycleOwner by addBannerLifecycleObserver), and a horizontal
 * (or vertical) swipe to change page. There are no extra loop pages: positions are real positions.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner<T, BA extends BannerAdapter> extends FrameLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int INVALID_VALUE = -1;

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private BA mAdapter;
    private Indicator mIndicator;
    private final FrameLayout mPages;
    private final SparseArray<RecyclerView.ViewHolder> mHolders = new SparseArray<>();
    private final List<OnPageChangeListener> mPageListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private int mCurrentItem;
    private long mLoopTime = 3000;
    private boolean mIsAutoLoop = true;
    private boolean mRunning;
    private boolean mUserInputEnabled = true;
    private int mOrientation = HORIZONTAL;
    private float mDownX, mDownY;
    private boolean mDragging;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuildPages();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildPages();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildPages();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildPages();
        }
    };

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || !mIsAutoLoop) return;
            int count = getRealCount();
            if (count > 1) setCurrentItem((mCurrentItem + 1) % count, true);
            mHandler.postDelayed(this, mLoopTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            mLoopTime = attrs.getAttributeIntValue(RES_AUTO, "banner_loop_time", (int) mLoopTime);
            mIsAutoLoop = attrs.getAttributeBooleanValue(RES_AUTO, "banner_auto_loop", mIsAutoLoop);
            mOrientation = attrs.getAttributeIntValue(RES_AUTO, "banner_orientation", mOrientation);
        }
        mPages = new FrameLayout(context);
        addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---------------------------------------------------------------- adapter and pages

    public Banner setAdapter(BA adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mObserver);
        mAdapter = adapter;
        mCurrentItem = 0;
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        rebuildPages();
        return this;
    }

    // isInfiniteLoop is ignored in this stub, unlike Banner 2.x, where it decides whether the
    // adapter adds wrap-around pages at both ends.
    public Banner setAdapter(BA adapter, boolean isInfiniteLoop) {
        return setAdapter(adapter);
    }

    public BA getAdapter() {
        return mAdapter;
    }

    public Banner setDatas(List<T> datas) {
        if (mAdapter != null) mAdapter.setDatas(datas);
        return this;
    }

    public int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getRealCount();
    }

    public int getItemCount() {
        return getRealCount();
    }

    private void rebuildPages() {
        mPages.removeAllViews();
        mHolders.clear();
        int count = getRealCount();
        if (mCurrentItem >= count) mCurrentItem = 0;
        if (count > 0) showPage(mCurrentItem);
        if (mIndicator != null) mIndicator.onPageChanged(count, mCurrentItem);
    }

    private void showPage(int position) {
        RecyclerView.ViewHolder holder = mHolders.get(position);
        if (holder == null) {
            int type = mAdapter.getItemViewType(position);
            holder = mAdapter.createViewHolder(mPages, type);
            mAdapter.bindViewHolder(holder, position);
            mHolders.put(position, holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            mPages.addView(holder.itemView, lp != null ? new LayoutParams(lp.width, lp.height)
                    : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < mHolders.size(); i++) {
            RecyclerView.ViewHolder h = mHolders.valueAt(i);
            h.itemView.setVisibility(h == holder ? VISIBLE : GONE);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public Banner setCurrentItem(int position) {
        return setCurrentItem(position, true);
    }

    // smoothScroll is ignored here: the stub swaps page visibility at once, while Banner 2.x
    // scrolls its ViewPager2 to the page when smoothScroll is true.
    public Banner setCurrentItem(int position, boolean smoothScroll) {
        int count = getRealCount();
        if (count == 0) return this;
        int p = mAdapter.getRealPosition(position);
        if (p == mCurrentItem && mHolders.get(p) != null) return this;
        mCurrentItem = p;
        showPage(p);
        for (OnPageChangeListener l : new ArrayList<>(mPageListeners)) l.onPageSelected(p);
        if (mIndicator != null) mIndicator.onPageSelected(p);
        return this;
    }

    public Banner setStartPosition(int position) {
        mCurrentItem = Math.max(0, position);
        return this;
    }

    // ---------------------------------------------------------------- indicator

    public Banner setIndicator(Indicator indicator) {
        return setIndicator(indicator, true);
    }

    public Banner setIndicator(Indicator indicator, boolean attachToBanner) {
        if (mIndicator != null && mIndicator.getIndicatorView().getParent() == this) {
            removeView(mIndicator.getIndicatorView());
        }
        mIndicator = indicator;
        if (indicator == null) return this;
        IndicatorConfig config = indicator.getIndicatorConfig();
        config.setAttachToBanner(attachToBanner);
        if (attachToBanner) {
            int gravity = config.getGravity() == IndicatorConfig.Direction.LEFT ? Gravity.START
                    : config.getGravity() == IndicatorConfig.Direction.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | gravity);
            lp.bottomMargin = (int) (5 * getResources().getDisplayMetrics().density);
            View v = indicator.getIndicatorView();
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            addView(v, lp);
        }
        indicator.onPageChanged(getRealCount(), mCurrentItem);
        return this;
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public Banner setIndicatorSelectedColor(int color) {
        if (mIndicator != null) mIndicator.getIndicatorConfig().setSelectedColor(color);
        return this;
    }

    public Banner setIndicatorNormalColor(int color) {
        if (mIndicator != null) mIndicator.getIndicatorConfig().setNormalColor(color);
        return this;
    }

    // ---------------------------------------------------------------- listeners and loop

    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null) mPageListeners.add(listener);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener<T> listener) {
        if (mAdapter != null) {
            mAdapter.setOnBannerListener(listener);
            rebuildPages();
        }
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        mLoopTime = loopTime;
        return this;
    }

    public Banner isAutoLoop(boolean isAutoLoop) {
        mIsAutoLoop = isAutoLoop;
        return this;
    }

    // Only the swipe axis changes in this stub; Banner 2.x also sets its ViewPager2 to lay its
    // pages out vertically.
    public Banner setOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public Banner setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
        return this;
    }

    public Banner start() {
        if (mIsAutoLoop) {
            stop();
            mRunning = true;
            mHandler.postDelayed(mLoopTask, mLoopTime);
        }
        return this;
    }

    public Banner stop() {
        mRunning = false;
        mHandler.removeCallbacks(mLoopTask);
        return this;
    }

    public void destroy() {
        stop();
        mPageListeners.clear();
    }

    /** Starts the loop when the owner starts, stops it when it stops, and releases it when destroyed. */
    public Banner addBannerLifecycleObserver(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_START) start();
                else if (event == Lifecycle.Event.ON_STOP) stop();
                else if (event == Lifecycle.Event.ON_DESTROY) destroy();
            });
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mLoopTask);
            mHandler.postDelayed(mLoopTask, mLoopTime);
        }
    }

    // ---------------------------------------------------------------- swipe

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mUserInputEnabled || getRealCount() <= 1) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float d = mOrientation == VERTICAL ? ev.getY() - mDownY : ev.getX() - mDownX;
                float other = mOrientation == VERTICAL ? ev.getX() - mDownX : ev.getY() - mDownY;
                if (Math.abs(d) > mTouchSlop && Math.abs(d) > Math.abs(other)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // Unlike Banner 2.x, whose ViewPager2 moves the page with the finger, this stub changes page
    // only when a drag is released farther than the touch slop.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) return super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            float d = mOrientation == VERTICAL ? ev.getY() - mDownY : ev.getX() - mDownX;
            int count = getRealCount();
            if (action == MotionEvent.ACTION_UP && Math.abs(d) > mTouchSlop && count > 1) {
                setCurrentItem((mCurrentItem + (d < 0 ? 1 : count - 1)) % count, true);
            }
            if (mRunning) start();
        }
        return true;
    }
}
