package com.norvanex.zhunzhun.bean

data class SendActivityMessagesReq(
    val s_id: String = "", //发送者ID
    val s_nickname: String = "", //发送者昵称
    val s_avatar: String = "", //发送者头像
    val b_id: String = "", //被访者ID
    val b_nickname: String = "", //被访者昵称
    val b_avatar: String = "", //被访者头像
    val send_type: Int = 0, //发送消息类型
    val need_check_limit: Int = 1, //操作次数限制
    val messages: MutableList<MessagesDataBean> = mutableListOf()//消息列表
) {
    /**
     * timestamp's default is computed when each MessagesDataBean is built, in whole seconds as a
     * string: 1700000000999 ms gives "1700000000". delay_millis stays null unless set.
     */
    data class MessagesDataBean(
        val is_asc: Int = 1,
        val message_content: String = "", //消息内容
        val message_type: Int = 0, //消息类型
        val timestamp: String? = (System.currentTimeMillis() / 1000).toString(),//消息时间戳(秒)
        val voice_duration: Int = 0, //语音信息的时长
        val system_msg_title: String = "",//系统通知消息标题
        val is_read: Int = 0, //是否已读
        val is_count: Int = 0, //是否计数
        val is_filter: Int = 0, //是否过滤展示
        val is_notice: Int = 0, //是否通知
        val delay_millis: Long? = null //延迟发送的毫秒数
    )
}
