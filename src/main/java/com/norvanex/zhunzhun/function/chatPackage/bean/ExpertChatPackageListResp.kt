/*
 * Response wrapper whose payload is an ArrayList of DataBean entries, each describing a chat
 * package with one expert. Every field is nullable and starts as null, so readers must handle
 * absent values.
 */
package com.norvanex.zhunzhun.function.chatPackage.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class ExpertChatPackageListResp : BaseResponse<ArrayList<ExpertChatPackageListResp.DataBean>>(){

    class DataBean {

        var total_num: Int? = null
        var remain_num: Int? = null
        /**
         * A Long, unlike the Int counters around it.
         */
        var created_time: Long? = null
        var gross: Int? = null
        var expert_name: String? = null
        var expert_avatar: String? = null
        var expert_id: String? = null
        override fun toString(): String {
            return "DataBean(total_num=$total_num, remain_num=$remain_num, created_time=$created_time, gross=$gross, expert_name=$expert_name, expert_avatar=$expert_avatar, expert_id=$expert_id)"
        }


    }


}
