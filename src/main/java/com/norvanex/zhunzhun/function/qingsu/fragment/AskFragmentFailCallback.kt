/*
 * Tells AskFragment that a list request failed to connect, passing along the refresh flag and tab
 * type stored at creation.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.norvanex.zhunzhun.callback.OnActivityEnable

class AskFragmentFailCallback(
    private val fragment: AskFragment,
    private val isRefresh: Boolean,
    private val tabType: Int,
) : OnActivityEnable {
    override fun callback() {
        fragment.requestRecycleDataFailForConnect(isRefresh, tabType)
    }
}
