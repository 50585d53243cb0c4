/*
 * Keeps the earlier request beside the channel, user, expert and role; role starts at 1.
 */
package com.norvanex.zhunzhun.kryonet.bean

class SucceedVoiceChatBean {
    var requestVoiceChatBean: RequestVoiceChatBean? = null         //成功之前的接单对象
    var channel: String? = ""
    var userId: String? = ""
    var expertId: String? = ""
    var role: Int? = 1
}
