/*
 * Runs after the community request succeeds. It filters the returned list through filterPalmType
 * and replaces that list's contents in place with the result. The same list object is then passed
 * to requestCommunityDataSuccess along with the refresh flag.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import com.norvanex.zhunzhun.bean.CommunityResponseBean
import com.norvanex.zhunzhun.callback.OnActivityEnable

class AskFragmentSuccessCallback(
    private val data: Any?,
    private val fragment: AskFragment,
    private val isRefresh: Boolean
) : OnActivityEnable {
    override fun callback() {
        val communityList = data as MutableList<CommunityResponseBean.DataBean>
        val filterList = fragment.filterPalmType(communityList)
        communityList.clear()
        communityList.addAll(filterList)
        fragment.requestCommunityDataSuccess(communityList, isRefresh)
    }
}
