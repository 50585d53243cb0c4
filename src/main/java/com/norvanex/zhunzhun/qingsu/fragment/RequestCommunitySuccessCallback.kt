/*
 * Deferred success step for community data: it filters the received list through the fragment and
 * hands it on together with the refresh flag.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.util.Log
import com.norvanex.zhunzhun.bean.CommunityBean
import com.norvanex.zhunzhun.callback.OnActivityEnable

class RequestCommunitySuccessCallback : OnActivityEnable {

    private var data: Any
    private var fragment: AskFragment
    private var isRefresh: Boolean


    constructor(data: Any, fragment: AskFragment, isRefresh: Boolean) {
        this.data = data
        this.fragment = fragment
        this.isRefresh = isRefresh
    }

    override fun callback() {
        // The filtered result replaces the contents of the received list in place, so the fragment
        // receives the same list instance that was passed in.
        val communityList = data as MutableList<CommunityBean.CommunityListInfo>
        Log.i(AskFragment.TAG, "---requestCommunityDataSuccess---communityList.size---" + communityList.size + "---")
        val arrayList = fragment.filterPalmType(communityList)
        communityList.clear()
        communityList.addAll(arrayList)
        fragment.requestCommunityDataSuccess(communityList, isRefresh)
    }
}
