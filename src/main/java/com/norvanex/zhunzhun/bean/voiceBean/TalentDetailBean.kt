/*
 * Holds the response model for one expert's detail page: BaseResponse carries a nullable DataBean,
 * and DataBean points to the nested Reward_info, TalkDetailsInfo and ChatroomInfo classes. Only
 * DataBean gives every field a default, so an instance built with no arguments is always complete.
 */
package com.norvanex.zhunzhun.bean.voiceBean

import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager

class TalentDetailBean : BaseResponse<TalentDetailBean.DataBean?>() {
    class DataBean {
        var reward_info: Reward_info? = null
        var is_delete: Int = 0
        var chat_open: Int? = null//是否在线
        var average_score: String? = null
        var good_rate: String? = null
        /**
         * The initializer calls ExposeManager.getInstance().getUUID() once, each time a DataBean
         * is constructed.
         */
        var trace_id: String = ExposeManager.getInstance().getUUID()
        var expert_id: String? = null // 达人id
        var expert_avatar: String? = null // 达人头像
        var expert_nickname: String? = null // 达人昵称 title
        var voice_intro: String? = null // 语音介绍
        var voice_intro_time: Int? = null // 语音时长
        var consultation_service_des:String? =null
        var expert_des: String? = null // 达人详情
        /**
         * Starts as a non-null empty list, so callers can iterate it without a null check;
         * honour_list works the same way.
         */
        var expert_label: ArrayList<String?> = ArrayList() // 达人标签
        var expert_picture: List<String?>? = null // 达人相关照片
        var expert_certification: List<String?>? = null // 达人相关资质
        var follow_num: String? = null // 关注人数
        /**
         * Starts at 600.0 and keeps that value until something assigns it.
         */
        var chat_price: Double = 600.0
        var last_service_user_num: Int? = null/**今日服务人数*/
        var last_chat_time: String? = null/**最后在线时间*/
        var evaluation_label: List<String?>? = null/**达人评价*/
        var has_available_discount_coupon = 0/**是否可用优惠券*/
        var talk_details: TalkDetailsInfo? = null
        var chat_room_info: ChatroomInfo? = null
        var honour_list: ArrayList<String?> = ArrayList()/**达人荣誉*/
        var sex:Int? =null
    }

    /**
     * The data classes below have no default values, apart from TalkDetailsInfo, so each of their
     * fields must be passed to the constructor.
     */
    data class Reward_info(var count:Int, var reward_user_list:ArrayList<Reward_user_list>)
    data class Reward_user_list(var avatar:String,var nickname:String)
    data class ChatroomInfo(
      val chat_room_open: Int,
      val status: Int,
      val channel: String,
      val chat_price_2: Double,
      val chat_price_1: Double,
      val user_nickname: String,
      val user_avatar: String,
      val vc_type: String,
      val can_chat: Boolean,
      val can_chat_1: Boolean,
      val can_chat_2: Boolean,
    )
    /**
     * The single field defaults to -1 when no value is given.
     */
    data class TalkDetailsInfo(
        /**
         * 是否是新用户并且免费领取过语音聊天，默认 -1
         */
        val show_new_user_free_chat: Int = -1,
    )

}
