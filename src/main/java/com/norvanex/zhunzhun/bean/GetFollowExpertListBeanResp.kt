/*
 * BaseResponse whose payload is an ArrayList of DataBean records, each describing an expert and
 * their chat settings, with no defaulted fields.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class GetFollowExpertListBeanResp : BaseResponse<ArrayList<GetFollowExpertListBeanResp.DataBean>>() {

    data class DataBean(
        val expert_name: String,
        val expert_avatar: String,
        val expert_id: String,
        val chat_price: String,
        val expert_des: String,
        val chat_open: Int,
    )
}
