/*
 * SnapHelper calls findSnapView after a drag and findTargetSnapPosition after a fling; both work
 * in pages and use the first item of a page as its anchor. calculateDistanceToFinalSnap turns the
 * chosen view into the scroll that lines its decorated start up with the list's start padding.
 * createScroller runs that scroll at the speed set by millisPerInch. helper keeps one
 * OrientationHelper per direction for all of these.
 */
package com.norvanex.zhunzhun.widget

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import kotlin.math.abs

/**
 * Snaps a paged list (e.g. a horizontal GridLayoutManager) to whole pages of [itemsPerPage]
 * items: after a drag it settles on the page whose first item is nearest the start, a fling moves
 * at most [maxFlingPages] pages in its direction. [millisPerInch] sets the snap speed (as
 * LinearSmoothScroller's milliseconds per inch: larger is slower).
 */
class PageSnapHelper(
    private val itemsPerPage: Int,
    private val millisPerInch: Float,
    private val maxFlingPages: Int
) : SnapHelper() {

    /**
     * Kept only to give createScroller a context; without it, createScroller returns no scroller.
     */
    private var recyclerView: RecyclerView? = null
    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        super.attachToRecyclerView(recyclerView)
    }

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        return if (layoutManager.canScrollHorizontally()) {
            // Rebuilt only when the layout manager differs from the one the cached helper was made
            // for.
            if (horizontalHelper?.layoutManager != layoutManager) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
            }
            horizontalHelper!!
        } else {
            if (verticalHelper?.layoutManager != layoutManager) {
                verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
            }
            verticalHelper!!
        }
    }

    private fun distanceToStart(view: View, helper: OrientationHelper): Int {
        // Positive when the view starts past the start padding, negative when it is partly
        // scrolled out; scrolling by this amount brings the two into line.
        return helper.getDecoratedStart(view) - helper.startAfterPadding
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, helper(layoutManager))
        } else if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, helper(layoutManager))
        }
        return out
    }

    /** The attached first item of the page nearest to the start edge. */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager == null || layoutManager.childCount == 0 || itemsPerPage <= 0) return null
        val helper = helper(layoutManager)
        var best: View? = null
        var bestDistance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            // Only the first item of each page, at positions 0, n, 2n and so on, can be chosen.
            if (layoutManager.getPosition(child) % itemsPerPage != 0) continue
            val distance = abs(distanceToStart(child, helper))
            if (distance < bestDistance) {
                bestDistance = distance
                best = child
            }
        }
        // Falls back to the first attached child when no page start is attached, so a drag still
        // settles somewhere.
        return best ?: layoutManager.getChildAt(0)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager == null || itemsPerPage <= 0) return RecyclerView.NO_POSITION
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val currentPage = layoutManager.getPosition(snapView) / itemsPerPage
        val velocity = if (layoutManager.canScrollHorizontally()) velocityX else velocityY
        // The sign of the velocity along the scrolling axis times the page count, which is at
        // least 1; a velocity of 0 keeps the current page.
        val step = when {
            velocity > 0 -> 1
            velocity < 0 -> -1
            else -> 0
        } * maxFlingPages.coerceAtLeast(1)
        // Example: 23 items at 8 per page give lastPage = (23+7)/8 - 1 = 2. From page 1, a forward
        // fling with maxFlingPages 2 aims at page 3, which is clamped to 2, giving position 16.
        val lastPage = (itemCount + itemsPerPage - 1) / itemsPerPage - 1
        val page = (currentPage + step).coerceIn(0, lastPage)
        return (page * itemsPerPage).coerceIn(0, itemCount - 1)
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // The scroller needs the layout manager to report a scroll direction toward a target that
        // is not yet attached.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return null
        val context = recyclerView?.context ?: return null
        return object : LinearSmoothScroller(context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val distances = calculateDistanceToFinalSnap(layoutManager, targetView)
                val dx = distances[0]
                val dy = distances[1]
                // The duration comes from LinearSmoothScroller's deceleration timing for the
                // longer axis; a time of 0 means there is nothing to move.
                val time = calculateTimeForDeceleration(maxOf(abs(dx), abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: at 100 ms per inch and 480 dpi, about 0.21 ms per pixel.
                return millisPerInch / displayMetrics.densityDpi
            }
        }
    }
}
