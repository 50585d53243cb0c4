/*
 * Computes item offsets so grid columns get equal gaps. With includeEdge the outer edges get
 * spacing too; without it, spacing falls only between items.
 */
package com.norvanex.zhunzhun.function.vip.customview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
        var spanCount: Int,
        var spacing: Int,
        var includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect,
                                view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            // With spacing 30 and spanCount 3, columns 0, 1 and 2 get left/right of 30/10, 20/20
            // and 10/30. Each inner gap therefore totals 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // With the same numbers, columns get left/right of 0/20, 10/10 and 20/0, so inner gaps
            // total 30 and the outer edges get none.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
