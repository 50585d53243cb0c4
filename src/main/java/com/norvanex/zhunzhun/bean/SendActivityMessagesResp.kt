/*
 * Response model extending BaseBean; its data holds a list of message ids as Longs.
 */
package com.norvanex.zhunzhun.bean

data class SendActivityMessagesResp(
    var data: DataBean
) : BaseBean() {
    data class DataBean(
        val messages: MutableList<Long> = mutableListOf()//消息id列表
    )
}
