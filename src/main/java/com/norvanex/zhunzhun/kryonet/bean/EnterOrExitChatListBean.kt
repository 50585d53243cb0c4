/*
 * Holds a user ID and role, both nullable with empty or zero defaults.
 */
package com.norvanex.zhunzhun.kryonet.bean

class EnterOrExitChatListBean {
    var userId:String? = ""

    var role: Int? = 0

}
