/*
 * Holds a refresh flag and a tab type, and passes them to AskFragment's connection-failure handler
 * only when callback is invoked.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import com.norvanex.zhunzhun.callback.OnActivityEnable

class RequestCommunityFailCallback : OnActivityEnable {


    private var fragment: AskFragment
    private var isRefresh: Boolean
    private var tabType: Int

    constructor(fragment: AskFragment, isRefresh: Boolean, tabType: Int) {
        this.fragment = fragment
        this.isRefresh = isRefresh
        this.tabType = tabType
    }

    override fun callback() {
        fragment.requestRecycleDataFailForConnect(isRefresh, tabType)
    }
}
