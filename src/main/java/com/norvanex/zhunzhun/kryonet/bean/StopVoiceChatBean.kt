/*
 * Stop voice chat fields; status and role both start at 0.
 */
package com.norvanex.zhunzhun.kryonet.bean

class StopVoiceChatBean {
    var channel: String? = ""
    var userId: String? = ""
    var expertId: String? = ""
    var role: Int? = 0
    var status: Int? = 0

}
