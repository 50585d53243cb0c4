/*
 * Balance notice for a channel and user; status takes one of the Status codes, ordered by
 * remaining call time.
 */
package com.norvanex.zhunzhun.kryonet.bean

class UserBalanceInformBean {
    var channel: String? = ""
    var userId: String? = ""
    var role: Int? = 0
    /**
     * Starts as Status.UNKNOWN (0); 1 and 2 mean one or two minutes remain, and 3 means more.
     */
    var status: Int? = 0    // 当前状态

    override fun toString(): String {
        return "LackOfBalanceBean(channel=$channel, userId=$userId, role=$role, status=$status)"
    }

    /**
     * 状态类
     */
    object Status {
        /** 未知 */
        const val UNKNOWN       = 0
        /** 用户剩余通话时间1min */
        const val LESS_THAN_ONE_MIN = 1
        /** 用户剩余通话时间2min */
        const val LESS_THAN_TWO_MIN = 2
        /** 用户剩余通话时间大于2min */
        const val MORE_THAN_TWO_MIN = 3
    }
}
