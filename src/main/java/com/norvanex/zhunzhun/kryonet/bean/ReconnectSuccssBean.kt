/*
 * Reconnect-success fields; strings start empty, and role starts at 0.
 */
package com.norvanex.zhunzhun.kryonet.bean

class ReconnectSuccssBean {
    var channel: String? = ""
    var userId: String? = ""
    var expertId: String? = ""
    var role: Int? = 0
}
