/*
 * Adapts SnapHelper's three hooks to PagerGridLayoutManager. The snap view and the distance to it
 * come from the manager, while the fling target is chosen here from the manager's current page and
 * page count. With any other layout manager the hooks return a zero offset, no view or
 * NO_POSITION, so nothing snaps.
 */
package com.norvanex.zhunzhun.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a list laid out by PagerGridLayoutManager stop on whole pages: after a drag or fling it
 * settles on the nearest page, and a fling faster than 1000 px/s moves exactly one page in its
 * direction.
 */
public class PagerGridSnapHelper extends SnapHelper {

    /**
     * Fling speed in px/s along the axis the manager scrolls; any speed from -1000 to 1000 keeps
     * the current page.
     */
    private static final int FLING_THRESHOLD = 1000;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[2];
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.getSnapOffset(manager.getPosition(targetView));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        return ((PagerGridLayoutManager) layoutManager).findSnapView();
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int pageCount = manager.getPageCount();
        if (pageCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        int page = manager.getCurrentPageIndex();
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        if (velocity > FLING_THRESHOLD) {
            page++;
        } else if (velocity < -FLING_THRESHOLD) {
            page--;
        }
        // Keeps the page in range. With 3 pages, a forward fling on page 2 gives 3, clamped to 2;
        // with a one-page size of 8, the target position is 16.
        page = Math.max(0, Math.min(page, pageCount - 1));
        return page * manager.getOnePageSize();
    }
}
