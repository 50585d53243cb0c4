/*
 * Mutable model for one chat message in the IM screen: plain fields hold content, sender, timing
 * and per-bubble UI state, and nullable fields hold optional typed payloads for card-style
 * messages. Nested data classes describe order-like contents, and two of them share status and
 * countdown fields through BaseOrderContent so one code path can drive timers for either. Three
 * voice play-status properties each reset their own progress counter when set back to Default, so
 * callers can change the status rather than zeroing counters by hand. Companion constants list the
 * integer values used for message_type, and RewardReqStatus lists integer order-status codes.
 */
package com.norvanex.zhunzhun.im.bean

import com.norvanex.zhunzhun.bean.GetImQuicklyQuestionListResp
import com.norvanex.zhunzhun.bean.messageExtra.CrmGiftCardBean
import com.norvanex.zhunzhun.bean.messageExtra.IMQuestionToolDetailBean
import com.norvanex.zhunzhun.bean.messageExtra.InviteVoiceChatCardBean
import com.norvanex.zhunzhun.bean.messageExtra.InvitedReaskBean
import com.norvanex.zhunzhun.bean.messageExtra.RecommendTalentMessageContent
import com.norvanex.zhunzhun.bean.messageExtra.ReferralCardMessage
import com.norvanex.zhunzhun.bean.messageExtra.ReportExtraMessage
import com.norvanex.zhunzhun.bean.messageExtra.ReportServiceBean

import java.util.ArrayList

/**
 * A plain class with no equals override, so two Message instances compare by reference even when
 * every field matches.
 */
class Message {
    var username = ""
    var avatar = "https://cdn.example/tarot/tarot-app/images/avatar/user_avatar_3.jpg"
    /**
     * Compared against the TYPE_ constants in the companion; the default 0 equals TYPE_TEXT.
     */
    var message_type = 0
    var message_content = ""
    var message_local_content = ""

    //语音或视频的时长
    var duration = 0
    var date: Long = 0
    var thumbWidth = 0
    var thumbHeight = 0
    var message_id: Long = 0
    var is_asc = 1
    var is_show_speed = false
    var speed_str = "..."

    var isShowLeftAlign = false //是否从左侧进入

    //语音状态 默认为false
    var isVoicing = false
    var isVoicePause = false
    var isShowRecord = false //录音状态
    var isBroadcaster = false

    /**
     * Zeroed by the record_voice_play_status setter when that status returns to Default.
     */
    var continue_duration: Int = 0 //录音播放进度
    var ask_voice_continue_duration: Int = 0 //等待状态中，提问语音播放时长
    var reask_voice_continue_duration: Int = 0 //继续聊天状态中，追问语音播放时长
    /**
     * Stored as 0 or 1 rather than Boolean, so any nonzero check treats other values as true.
     */
    var is_cancel = 0 //是否被取消  0为false, 1为true
    var is_read = 0   //是否已读

    /**
     * 专家是否向用户发起评分。
     * 值为n时，代表专家向用户发起n次评分
     */
    var check_review_times = 0
    // 消息知否为私聊
    var isPrivate = false
    var user_id = ""
    // 该条消息是否需要刷新历史消息
    var need_refresh_history = 0


    /**
     * Being a data class, equals, hashCode and copy cover every constructor property, including
     * remainingTime and isCountingDown, so the same order compares unequal while its countdown
     * ticks.
     */
    data class ExpertCustomServiceContent(
        override var message_id: Long = 0,
        var user_nickname: String? = "",
        var expert_nickname: String? = "",
        var custom_service_id: Long = 0,
        var custom_service_name: String? = "",
        var custom_price: Int = 0,
        var order_expire_minutes: Int = 0,
        override var msg_order_status: Int = 0,
        var custom_service_des: String? = "",
        override var remainingTime: Long = 0L,
        override var isCountingDown: Boolean = false
    ) : BaseOrderContent {

        /**
         * Leaves out message_id, remainingTime and isCountingDown, so logged output does not
         * change as a countdown runs.
         */
        override fun toString(): String =
            "ExpertCustomServiceContent(" +
                    "user_nickname=$user_nickname, " +
                    "expert_nickname=$expert_nickname, " +
                    "custom_service_id=$custom_service_id, " +
                    "custom_service_name=$custom_service_name, " +
                    "custom_price=$custom_price, " +
                    "order_expire_minutes=$order_expire_minutes, " +
                    "msg_order_status=$msg_order_status, " +
                    "custom_service_des=$custom_service_des" +
                    ")"


    }

    /**
     * Does not implement BaseOrderContent: it keeps its own orderStatus and has no countdown
     * fields, so order-timer code written against that interface cannot take it.
     */
    data class IMToolCustomCardContent(
        var title: String? = "",
        var orderStatus: Int = 0,
        var description: String? = "",
        var text: String? = "",
        var cardStr: String? = "",
        var image: String? = "",
        var source: String? = "",
        var price: Long = 0,
        var type: Int = 0,
        var order_id: String = ""
    ) {

    }

    data class RewardContent(

        override var message_id: Long = 0,
        override var msg_order_status: Int = 0,
        // 打赏的数量
        var reward_num: Int = 0,
        // 礼物的 icon 地址
        var reward_icon: String = "",
        // 礼物的种类
        var reward_kind: Int = 0,
        // 礼物单价
        var reward_unit_price: Int = 0,
        // 礼物描述
        var reward_des: String = "",
        // 礼物的名称
        var reward_name: String = "",
        // 超时取消时间
        var order_expire_minutes: Int = 0,

        override var remainingTime: Long = 0L,
        override var isCountingDown: Boolean = false,

        ) : BaseOrderContent {

        /**
         * Prints msg_order_status under the label reward_req_status; its values line up with the
         * RewardReqStatus codes 0 to 3.
         */
        override fun toString(): String =
            "RewardContent(" +
                    "reward_req_status=$msg_order_status, " +
                    "reward_num=$reward_num, " +
                    "reward_icon='$reward_icon', " +
                    "reward_kind=$reward_kind, " +
                    "reward_unit_price=$reward_unit_price, " +
                    "reward_des='$reward_des', " +
                    "reward_name='$reward_name', " +
                    "order_expire_minutes=$order_expire_minutes" +
                    ")"
    }

    /**
     * Puts the countdown state next to the order status, so a timer can update remainingTime and
     * isCountingDown on any implementer without knowing its concrete type.
     */
    interface BaseOrderContent {
        // 所关联的消息 ID
        var message_id: Long
        // 订单状态
        var msg_order_status: Int

        var remainingTime: Long
        var isCountingDown: Boolean
    }

    /**
     * Null means no suggested-question bubbles are attached to this message.
     */
    var guessWantDataList: ArrayList<GetImQuicklyQuestionListResp.DataBean>? = null//猜你想问气泡
    var imgExtraReAsk: ImgExtraReAsk? = null

    /**
     * Every property defaults to null, so an instance built with no arguments carries no prompt
     * data.
     */
    data class ImgExtraReAsk(
        var prompt_type: String? = null,

        var prompt_icon: String? = null,

        var prompt_content: String? = null,
    )

    /**
     * Prints only a subset of fields; the play statuses, user_id, privacy flag and extra payloads
     * do not appear.
     */
    override fun toString(): String {
        return "Message(" +
                "username='$username', " +
                "avatar='$avatar', " +
                "message_type=$message_type, " +
                "message_content='$message_content', " +
                "message_local_content='$message_local_content', " +
                "duration=$duration, " +
                "date=$date, " +
                "message_id=$message_id, " +
                "is_asc=$is_asc, " +
                "is_show_speed=$is_show_speed, " +
                "speed_str='$speed_str', " +
                "need_refresh_history=$need_refresh_history, " +
                "is_cancel=$is_cancel, " +
                "is_read=$is_read" +
                ")"
    }

    /**
     * Setting Default clears continue_duration before the new status is stored, while Playing and
     * Stopped keep the progress. For example, with progress 12, setting Stopped leaves 12, and
     * setting Default afterwards drops it to 0.
     */
    var record_voice_play_status: IMChatVoicePlayStatus = IMChatVoicePlayStatus.Default
        set(status) {
            if (status == IMChatVoicePlayStatus.Default) {
                continue_duration = 0
            }
            field = status
        }
    /**
     * Same reset rule, applied to ask_voice_continue_duration.
     */
    var ask_voice_play_status: IMChatVoicePlayStatus = IMChatVoicePlayStatus.Default
        set(status) {
            if (status == IMChatVoicePlayStatus.Default) {
                ask_voice_continue_duration = 0
            }
            field = status
        }
    /**
     * Same reset rule, applied to reask_voice_continue_duration.
     */
    var reask_voice_play_status: IMChatVoicePlayStatus = IMChatVoicePlayStatus.Default
        set(status) {
            if (status == IMChatVoicePlayStatus.Default) {
                reask_voice_continue_duration = 0
            }
            field = status
        }

    var review_status = 0

    /**
     * Each optional payload defaults to null, and nothing in this class fills them.
     */
    var extraMessage: ReportExtraMessage? = null
    var extraReferralCard: ReferralCardMessage? = null
    var extraRecommendTalentMessage: RecommendTalentMessageContent? = null
    var extraImQuestionToolMessage: IMQuestionToolDetailBean? = null
    var invitedReaskBean: InvitedReaskBean? = null
    var reportServiceBean: ReportServiceBean? = null
    var inviteVoiceChatCard: InviteVoiceChatCardBean? = null
    var crmGiftCard: CrmGiftCardBean? = null

    /**
     * Default is the only value that triggers the progress reset in the three play-status setters.
     */
    enum class IMChatVoicePlayStatus {
        Default,
        Playing,
        Stopped
    }


    /**
     * Plain Int constants rather than an enum, so they compare directly with the Int
     * msg_order_status.
     */
    object RewardReqStatus {
        const val NOT_PAID = 0
        const val OVERTIME = 1
        const val CANCELED = 2
        const val HAD_PAID = 3
    }

    companion object {
        /**
         * These are val rather than const val, so Java code reaches them through the companion
         * getter, for example Message.Companion.getTYPE_TEXT().
         */
        val TYPE_TEXT = 0x0
        val TYPE_IMG = 0x1
        val TYPE_RECORD = 0x2
        val TYPE_VOICE_CHAT = 0x3

        val TYPE_SYSTEM = 0x4
        val TYPE_QUESTION = 0x5  //问题消息
        val TYPE_QUESTION_REASK = 0x6 //自动复读消息

        /**
         * 请求打赏消息
         */
        val TYPE_REQUEST_REWARD = 0x7
        val TYPE_CUSTOM_SERVICE = 0x8
        val SYSTEM_WITH_JUMP = 0x9
        /**
         * The numbering changes from hex to decimal notation here, but the run stays contiguous:
         * 0x9 is 9, then 10, 11 and so on.
         */
        val TYPE_SEND_CUSTOM_SERVICE = 10
        val TYPE_ENTER_CHANNEL = 11
        val TYPE_VOICE_ROOM_NOTICE = 12

        val TYPE_RECOMMEND_TALENT_CARD = 13

        val TYPE_UNIVERSAL_CUSTOM_CARDS = 14 // 通用卡片 消息

        val TYPE_IM_QUESTION_TOOL_CARD = 15 //问题消息IM

        /**
         * 语音轻聊系统信息
         */
        val TYPE_VOICE_ROOM_REWARD_SYSTEM = 16
        /**
         * 推荐报告卡片
         */
        val TYPE_RECOMMEND_REPORT_SERVICE = 17
        /**
         * 用户反向询问（志愿者向用户发起提问）
         */
        val TYPE_INVITED_REASK = 18
        // 邀请志愿者语音聊天卡片消息
        val TYPE_INVITE_VOICE_CHAT = 19
        // crm礼物赠送卡片
        val TYPE_CRM_GIFT_CARD = 20
        // crm服务卡片专家引荐
        val TYPE_EXPERT_REFERRAL = 21

        /**
         * 0x64 is 100 in decimal, which sits well outside the 0 to 21 run, and UNKNOWN_MESSAGE at
         * 1000 sits further out still.
         */
        val SYSTEM_VOICE_CHAT = 0x64 // 语音聊天系统信息
        val UNKNOWN_MESSAGE = 1000
    }
}
