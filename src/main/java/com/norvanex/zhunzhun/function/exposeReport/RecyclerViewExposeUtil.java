package com.norvanex.zhunzhun.function.exposeReport;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Exposure tracking for a RecyclerView: whenever the list settles (scroll stopped, or a layout
 * pass), the items that are at least half visible on screen and were not visible at the last
 * check are reported to the listeners as one batch of adapter positions. An item that scrolls
 * out and back in is reported again; resetExposeData makes every visible item count as new.
 */
public class RecyclerViewExposeUtil {

    /** One exposed item: its adapter position. */
    public static class SimpleExposeBean {
        private final int index;

        public SimpleExposeBean(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return "SimpleExposeBean{index=" + index + "}";
        }
    }

    public interface OnExposeListener {
        void onExpose(List<SimpleExposeBean> exposeList);
    }

    private final RecyclerView recyclerView;
    private final List<OnExposeListener> listeners = new ArrayList<>();
    private Set<Integer> visibleLastTime = new HashSet<>();

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                check();
            }
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                check();
            }
        }
    };

    public RecyclerViewExposeUtil(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setExposeListener(OnExposeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        check();
    }

    /** Stops reporting: drops the listeners and detaches from the list. */
    public void removeAllListeners() {
        listeners.clear();
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /** Forgets what was visible, so the next check reports every visible item again. */
    public void resetExposeData() {
        visibleLastTime = new HashSet<>();
        check();
    }

    private void check() {
        if (listeners.isEmpty() || !recyclerView.isShown()) {
            return;
        }
        Set<Integer> visibleNow = new HashSet<>();
        List<SimpleExposeBean> newlyExposed = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !isHalfVisible(child, rect)) {
                continue;
            }
            visibleNow.add(position);
            if (!visibleLastTime.contains(position)) {
                newlyExposed.add(new SimpleExposeBean(position));
            }
        }
        visibleLastTime = visibleNow;
        if (newlyExposed.isEmpty()) {
            return;
        }
        for (OnExposeListener listener : new ArrayList<>(listeners)) {
            listener.onExpose(newlyExposed);
        }
    }

    private static boolean isHalfVisible(View child, Rect rect) {
        if (!child.isShown() || child.getWidth() == 0 || child.getHeight() == 0) {
            return false;
        }
        if (!child.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long area = (long) child.getWidth() * child.getHeight();
        return visibleArea * 2 >= area;
    }
}
