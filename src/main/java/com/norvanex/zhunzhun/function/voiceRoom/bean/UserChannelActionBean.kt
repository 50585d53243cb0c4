/*
 * Types BaseResponse with DataBean, whose constructor defaults are message_id 0, review_status -1
 * and a null room_visit_id.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class UserChannelActionBean : BaseResponse<UserChannelActionBean.DataBean>() {
    /**
     * message_id : 0
     * review_status : -1
     * room_visit_id : string
     */
    data class DataBean(
        val message_id: Long = 0,
        val review_status: Int = -1,
        val room_visit_id: String? = null
    )
}
