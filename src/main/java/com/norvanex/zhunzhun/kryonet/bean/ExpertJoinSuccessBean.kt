/*
 * Holds channel, user ID, expert ID and role, all nullable with defaults.
 */
package com.norvanex.zhunzhun.kryonet.bean

class ExpertJoinSuccessBean {
    var channel:String? = ""

    var userId:String? = ""

    var expertId:String? = ""

    var role: Int? = 0


}
