/*
 * Snaps a RecyclerView that uses a GridLayoutManager page by page, where a page is itemsPerPage
 * consecutive adapter positions. findSnapView takes the visible child nearest the start edge and
 * moves to the first item of that child's page. findTargetSnapPosition turns a fling into a page
 * index. calculateDistanceToFinalSnap gives the offset that brings the target to the padded start,
 * and createScroller animates that offset. The OrientationHelpers are cached and rebuilt whenever
 * the layout manager changes.
 */
package com.norvanex.zhunzhun.customview

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class PageGridSnapHelper(private val context: Context?, private val itemsPerPage: Int) : SnapHelper() {

    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        // The result is positive when the view starts past the padded start edge and negative when
        // it starts before it.
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun findStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        val childCount = layoutManager.childCount
        if (childCount == 0) return null

        var closestChild: View? = null
        var minimumDistance = Int.MAX_VALUE
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val distance = Math.abs(helper.getDecoratedStart(child) - helper.startAfterPadding)
            if (distance < minimumDistance) {
                minimumDistance = distance
                closestChild = child
            }
        }
        if (closestChild == null) return null

        if (layoutManager is GridLayoutManager) {
            val pos = layoutManager.getPosition(closestChild)
            // This rounds down to the page's first position. For example, pos 13 with 6 per page
            // gives 12.
            val pageStart = (pos / itemsPerPage) * itemsPerPage
            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                if (layoutManager.getPosition(child) == pageStart) {
                    return child
                }
            }
        }
        // This is also reached when the page's first item is not laid out, so the closest child is
        // used instead.
        return closestChild
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        // A helper is bound to one layout manager, so a different manager needs a new helper.
        if (horizontalHelper == null || horizontalHelper?.layoutManager != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null || verticalHelper?.layoutManager != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val out = IntArray(2)
        out[0] = if (layoutManager.canScrollHorizontally()) {
            distanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else 0
        out[1] = if (layoutManager.canScrollVertically()) {
            distanceToStart(targetView, getVerticalHelper(layoutManager))
        } else 0
        return out
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // Without a scroll vector the scroller cannot find its direction, so no smooth snap
        // scroller is created.
        return if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) null
        else object : LinearSmoothScroller(context) {
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView)
                if (snapDistances != null) {
                    val dx = snapDistances[0]
                    val dy = snapDistances[1]
                    // The duration is based on the longer axis. A time of 0 leaves the action
                    // unchanged.
                    val time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)))
                    if (time > 0) {
                        action.update(dx, dy, time, mDecelerateInterpolator)
                    }
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // One inch of travel takes 100 ms at any screen density.
                return 100f / displayMetrics.densityDpi
            }
        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        // Snapping applies only to grids; other layout managers get no snap view.
        if (layoutManager !is GridLayoutManager) return null
        return if (layoutManager.canScrollHorizontally()) {
            findStartView(layoutManager, getHorizontalHelper(layoutManager))
        } else if (layoutManager.canScrollVertically()) {
            findStartView(layoutManager, getVerticalHelper(layoutManager))
        } else null
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        if (layoutManager !is GridLayoutManager) return RecyclerView.NO_POSITION
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return RecyclerView.NO_POSITION

        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val currentPos = layoutManager.getPosition(snapView)
        var page = currentPos / itemsPerPage

        // The fling direction comes from the sign of the velocity on the scrolling axis.
        val forward = if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0

        // A slow fling changes page only if the page's first item is more than a third of the view
        // away from the start. For example, with a width of 900 and an offset of 350, which is
        // over 300, the page moves one step in the fling direction.
        if (Math.abs(velocityX) <= 1000 && Math.abs(velocityY) <= 1000) {
            val activeView = findSnapView(layoutManager)
            if (activeView != null) {
                val dist = if (layoutManager.canScrollHorizontally()) distanceToStart(activeView, getHorizontalHelper(layoutManager))
                else distanceToStart(activeView, getVerticalHelper(layoutManager))

                val threshold = if (layoutManager.canScrollHorizontally()) layoutManager.width / 3 else layoutManager.height / 3
                if (Math.abs(dist) > threshold) {
                    if (!forward) page--
                    else page++
                }
            }
        } else {
            if (!forward) page--
            else page++
        }
        // The page is clamped to the existing pages. For example, 14 items at 6 per page gives
        // (14+5)/6 = 3 pages, so page 3 becomes 2 and the target is 12.
        page = page.coerceIn(0, (itemCount + itemsPerPage - 1) / itemsPerPage - 1)
        val targetPos = (page * itemsPerPage)
        return targetPos.coerceIn(0, itemCount - 1)
    }
}
