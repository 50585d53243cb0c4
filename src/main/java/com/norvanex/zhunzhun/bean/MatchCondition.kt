/*
 * Two optional filters that both start null, so either can stay unset.
 */
package com.norvanex.zhunzhun.bean

class MatchCondition {
    var sex: Int? = null
    var online_status: Int? = null
}
