package com.norvanex.zhunzhun.im.model

import io.agora.rtm.RtmMessage

/**
 * One RTM message of a peer conversation: the peer account, the message, whether this user sent
 * it, and the conversation's avatar background (shared by all its messages).
 */
class MessageBean(var account: String, var message: RtmMessage?, var beSelf: Boolean) {
    var background: Int = 0
}
