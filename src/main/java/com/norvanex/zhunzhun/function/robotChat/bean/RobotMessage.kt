/*
 * Holds one robot-chat message as a mutable record whose fields all start with defaults, so an
 * instance can be built empty and filled one field at a time. The numeric message_type codes are
 * repeated as companion constants, and toString prints every field.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

class RobotMessage {

    var username: String = ""
    var avatar: String = "https://assets.example/tarot/tarot-app/images/avatar/user_avatar_3.jpg"
    var message_type: Int = 0 //消息类型，0=文字（用户发），1=修改信息，2=用户生日信息提交，3=用户选择(上划卡牌选择，单张选择)
    var message_content: String = "" //消息内容
    var date: Long = 0 //时间戳
    var message_id: Long = 0 //消息ID
    var is_asc: Int = 1
    var s_id: String = ""
    var b_id: String = ""
    var choose_type: String = "" //选择类型
    /**
     * Nullable, so null means no extra info was attached.
     */
    var extra_info: RobotHistoryMsgBean.ExtraInfo? = null
    var is_filter: Int = 0 //是否过滤(不展示用)，0=不过滤，1=过滤
    var isResend: Boolean = false // 本地字段
    var resendPos = 0 // 本地字段
    var chosen_msg_id: Long? = null  // 本地字段
    var choose_id: String?= null // 本地字段
    /**
     * Has no non-null default, so null stands for a status that was never set.
     */
    var status: Int? = null


    override fun toString(): String {
        // Lists all seventeen properties; a property added to the class must be added here too or
        // it will be missing from this string.
        return "RobotMessage(username='$username', avatar='$avatar', message_type=$message_type, message_content='$message_content', date=$date, message_id=$message_id, is_asc=$is_asc, s_id='$s_id', b_id='$b_id', choose_type='$choose_type', extra_info=$extra_info, is_filter=$is_filter, isResend=$isResend, resendPos=$resendPos, chosen_msg_id=$chosen_msg_id, choose_id=$choose_id, status=$status)"
    }

    /**
     * These are plain vals, not const, and they repeat the codes in the message_type comment.
     */
    companion object {
        val TYPE_TEXT = 0//消息类型，0=文字（用户发）
        val TYPE_EDIT_INFO = 1//消息类型，1=修改信息
        val TYPE_USER_BIRTHDAT_INFO = 2//消息类型，2=用户生日信息提交
        val TYPE_LUCK_CHOOSE = 3//消息类型，3=用户选择
    }
}
