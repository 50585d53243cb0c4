/*
 * Pairs a shared state object with a data payload holding a single notice status integer.
 */
package com.norvanex.zhunzhun.bean

data class ExpertNoticeStatusBean(
    val state: BaseBean.StateBean,
    val data: Data
) {


    data class Data(
        val notice_status: Int
    )
}
