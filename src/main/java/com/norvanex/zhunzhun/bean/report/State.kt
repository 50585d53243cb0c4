/*
 * Pairs an integer status code with its message text; both can be reassigned.
 */
package com.norvanex.zhunzhun.bean.report

data class State(
        var code: Int,
        var msg: String
)
