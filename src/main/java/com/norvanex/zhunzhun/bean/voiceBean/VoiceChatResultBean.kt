/*
 * Models the result payload of a voice chat call. VoiceChatResultBean takes its payload type from
 * BaseResponse as DataBean. DataBean holds the chat's coin, time, price and point figures plus
 * flags, and nests ReportEventProps for reporting properties. Every field is mutable with a
 * default, so an instance starts empty and is filled field by field.
 */
package com.norvanex.zhunzhun.bean.voiceBean

import com.norvanex.zhunzhun.bean.BaseResponse

class VoiceChatResultBean : BaseResponse<VoiceChatResultBean.DataBean>(){

    class DataBean {
        var interrupted: Boolean = false
        /**
         * Nullable Ints stay null when unset, so a missing value reads as null rather than 0.
         */
        var paid_coin: Int? = null
        var month_chat_time: Int? = null
        var valid_time: Int? = null
        var chat_price: Int? = null
        var is_first_report: Boolean = false
        var is_paid: Boolean = false
        /**
         * ReportEventProps does not override toString, so DataBean.toString shows this as a class
         * name and hash, or null.
         */
        var report_event_props: ReportEventProps? = null
        var earned_chat_point: Int? = null
        var evaluation_reward_point: Int? = null

        /**
         * Lists every DataBean field as name=value, with interrupted placed last.
         */
        override fun toString(): String {
            return "DataBean(paid_coin=$paid_coin, month_chat_time=$month_chat_time, valid_time=$valid_time, chat_price=$chat_price, is_first_report=$is_first_report, is_paid=$is_paid, report_event_props=$report_event_props, earned_chat_point=$earned_chat_point, evaluation_reward_point=$evaluation_reward_point, interrupted=$interrupted)"
        }

    }

    /**
     * Unlike DataBean, the numeric fields here default to 0 or 0.0, so an unset value cannot be
     * told apart from zero.
     */
    class ReportEventProps{
        var zz_payment_method: String? = null
        var zz_role: String? = null
        var zz_free_minute:Double = 0.0
        var zz_order_platform: String? = null
        var zz_is_first_time: Boolean = false
        var zz_is_first_non_recharge_pay: Boolean = false
        var zz_item_id: String? = null
        var zz_order_id: String? = null
        var zz_item_type: Int = 0
        /**
         * The 0.0 initializer makes this a Double.
         */
        var zz_item_gross = 0.0
        var zz_item_quantity: Int = 0
        var zz_father_order_id: String? = null
        var zz_puid_v3: String? = null
        var zz_activity_key0: String? = null
        var zz_expert_id: String? = null
        var zz_coupon_id: String? = null
        var zz_send_type: String? = null
        var zz_paid_amount:Double = 0.0
        var zz_user_id: String? = null
        var zz_chat_id: String? = null
        var zz_voice_num: Int = 0
        var zz_paid_coin:Double = 0.0
        var zz_puid: String? = null
        var zz_migrate_tag: String? = null
    }

    override fun toString(): String {
        return "TalentListBean{" +
                "data=" + data +
                '}'
    }

}
