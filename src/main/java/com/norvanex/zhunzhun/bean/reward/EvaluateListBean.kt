/*
 * Describes a response whose payload is a list of evaluation entries, each holding a user's score,
 * comment, reply, timestamps and status flags, plus an optional nested extra-info object.
 */
package com.norvanex.zhunzhun.bean.reward

import com.norvanex.zhunzhun.bean.BaseResponse

class EvaluateListBean: BaseResponse<ArrayList<EvaluateListBean.DataBean>>() {
    class DataBean{
        var avatar: String? = null
        var score:Int?=null
        var tag_vc: String? = null
        var user_id: String? = null
        var comment:String? = null
        var nickname:String? = null
        var reply:String? = null
        var tabs:String?=null
        var created_time:String?=null
        var updated_time:String?=null
        var vip_status:Int?=null
        var chat_duration_status:Int?=null
        var item_type:Int?=null
        var extra_info: ExtraInfo? = null
        /**
         * Unlike the other fields, this flag starts as false rather than null, though null can
         * still be assigned.
         */
        var is_show_more:Boolean? = false
    }
    class ExtraInfo {
        var deep_vc_num:Int?=null
        override fun toString(): String {
            return "ExtraInfo(deep_vc_num=$deep_vc_num)"
        }
    }
}
