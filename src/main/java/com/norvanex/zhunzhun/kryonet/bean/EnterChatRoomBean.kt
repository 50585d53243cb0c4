/*
 * Holds user ID, expert ID and role; nullable, defaults empty or zero.
 */
package com.norvanex.zhunzhun.kryonet.bean

class EnterChatRoomBean {
    var userId:String? = ""

    var expertId:String? = ""

    var role: Int? = 0


}
