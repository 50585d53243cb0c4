/*
 * Describes a response whose payload is a single record of chat settings and quotas for one chat
 * target: remaining time and message counts, prices, open flags, balance and room info. The inner
 * toString prints only a subset of the fields, and the outer toString prints the payload through
 * it. Values such as custom_ask_price, voice_change_open or honour_list therefore do not appear in
 * strings built from them.
 */
package com.norvanex.zhunzhun.bean.reward

import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean

class ImChatInfoDataBean: BaseResponse<ImChatInfoDataBean.DataBean>() {
    class DataBean {
        var nickname : String? = null
        var avatar : String? = null
        var remain_chat_time :Int? = null
        var remain_im_num : Int? = null
        var is_top : Int? = null
        var online_status : Int? = null
        var chat_price : Int? = null
        var chat_open : Int? = null
        var custom_ask_price :Long? = null
        var custom_ask_price_v2 : Long? = null
        /**
         * Defaults to 0 rather than null, so callers can test it without a null check.
         */
        var has_available_discount_coupon :Int = 0
        var custom_open : Int? = null
        var exp_answer_type: ArrayList<String>? = null
        var is_first_vc : Boolean = false//是否首次发起vc
        var balance : Int? = null
        var activity_chat_time : Int? = null
        var activity_im_num : Int? = null
        var voice_change_open: Int?=null
        var can_priority_call: Boolean? = null
        var im_pack_open : Int? = null
        var pack_im_num : Int? = null
        var exp_type: List<String>? = null
        var chat_room_info: TalentDetailBean.ChatroomInfo? = null
        /**
         * Starts as an empty list instead of null, unlike most fields here.
         */
        var honour_list: ArrayList<String> = arrayListOf()
        override fun toString(): String {
            return "DataBean(remain_chat_time=$remain_chat_time, remain_im_num=$remain_im_num, nickname=$nickname, avatar=$avatar, chat_price=$chat_price, chat_open=$chat_open, online_status=$online_status, exp_type=$exp_type, is_top=$is_top, balance=$balance, is_first_vc=$is_first_vc, activity_chat_time=$activity_chat_time, activity_im_num=$activity_im_num, custom_open=$custom_open, im_pack_open=$im_pack_open, pack_im_num=$pack_im_num, chat_room_info=$chat_room_info)"
        }
    }

    override fun toString(): String {
        return "ImChatInfoDataBean(data=$data)"
    }
}
