/*
 * Response carrying a state code and message plus a list of activity beans, reported to the
 * adapter as view type 1013.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeFragmentBannerBeanResp : MultiItemEntity {
    var state: StateBean = StateBean()
    var data: MutableList<GetZCCActivityConfigBeanResp.ZCCActivityBean> = mutableListOf()

    class StateBean {
        var code: Int = 0
        var msg: String = ""
    }

    override fun getItemType(): Int
        = 1013
}
