/*
 * Stops the refreshLayout's refresh animation when isRefresh is true, or its load-more animation
 * otherwise, and changes nothing else. The fragment's view must exist when this runs.
 */
package com.norvanex.zhunzhun.fragment

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.norvanex.zhunzhun.R

class OnlineVoiceRoomLoginExpiredRunnable(
    private val isRefresh: Boolean,
    private val fragment: NewConstellationFragmentC
) : () -> Unit {

    override fun invoke() {
        if (isRefresh) {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }
}
