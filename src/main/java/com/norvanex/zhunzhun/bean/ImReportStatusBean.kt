/*
 * Response wrapping one expert record (id, avatar, nickname) plus two integer flags.
 */
package com.norvanex.zhunzhun.bean

class ImReportStatusBean: BaseResponse<ImReportStatusBean.DataBean>() {
    data class DataBean(
        val expert_id:String,
        val expert_avatar:String,
        val expert_nickname:String,
        val is_need_rec:Int,
        val exp_answered:Int
    )
}
