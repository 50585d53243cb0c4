/*
 * Response payload carrying a record id and its integer review status.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean

data class CimReviewStatusBean(val data: DataBean) : BaseBean(){
    data class DataBean(
        val id: Long,
        val review_status: Int,
    )
}
