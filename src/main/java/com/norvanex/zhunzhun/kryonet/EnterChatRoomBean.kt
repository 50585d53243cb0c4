/*
 * Voice-room entry data: userId, expertId and role, defaulting to empty and zero.
 */
package com.norvanex.zhunzhun.kryonet

//进入语音房间
class EnterChatRoomBean {
    var userId: String? = ""
    var expertId: String? = ""
    var role: Int? = 0
}
