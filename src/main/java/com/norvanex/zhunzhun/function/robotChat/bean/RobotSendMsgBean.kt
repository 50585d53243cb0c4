/*
 * Holds the fields of an outgoing robot message; unlike RobotMessage, its strings default to null,
 * timestamp is a String, and is_asc starts at 0.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

/**
 * @description: 机器人发送消息的实体类
 */
class RobotSendMsgBean {
    var message_type: Int = 0
    var message_content: String? = null
    var timestamp: String? = null
    var is_asc: Int = 0
    var s_id: String? = null
    var b_id: String? = null
    var choose_type: String? = null
    var is_filter: Int = 0
}
