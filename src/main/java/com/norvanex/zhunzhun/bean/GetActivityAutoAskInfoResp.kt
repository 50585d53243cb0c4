/*
 * Response extending BaseBean whose data field holds an ArrayList of immutable DataBean records.
 */
package com.norvanex.zhunzhun.bean

class GetActivityAutoAskInfoResp(var data: ArrayList<DataBean>) : BaseBean() {

    /**
     * Every field has a default value, so a DataBean can be built with no arguments.
     */
    data class DataBean(
        val tag: String = "",
        val user_id: String = "",
        val user_nick_name: String = "",
        val user_avatar: String = "",
        val recommend_expert_id: String = "",
        val recommend_expert_nick_name: String = "",
        val recommend_expert_avatar: String = "",
        val send_experts: List<String> = ArrayList(),
        val over_ask_num: Boolean = false
    )

}
