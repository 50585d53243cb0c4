/*
 * Voice-room exit data with the same three fields and defaults as entry.
 */
package com.norvanex.zhunzhun.kryonet

//退出语音房间
class ExitChatRoomBean {
    var userId: String? = ""
    var expertId: String? = ""
    var role: Int? = 0
}
