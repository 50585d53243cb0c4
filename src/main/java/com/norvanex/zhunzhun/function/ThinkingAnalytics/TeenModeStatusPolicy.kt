/*
 * Decides whether to report the teen mode status, which value to send and whether to mark today as
 * reported. It applies the checks in a fixed order: pending query, daily dedupe, login state,
 * foreground failure, then the query result.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics

/**
 * 青少年模式属性上报策略（纯函数，无副作用）。
 */
object TeenModeStatusPolicy {

    enum class Trigger { LOGIN, COLD_START, FOREGROUND }

    enum class QueryResult { ON, OFF, FAILED, PENDING }

    data class Decision(
        val shouldReport: Boolean,
        val status: String,
        val markReported: Boolean,
    )

    /**
     * @param reportedToday 今日是否已上报过（按天去重）
     */
    fun decide(
        trigger: Trigger,
        loggedIn: Boolean,
        result: QueryResult,
        reportedToday: Boolean,
    ): Decision {
        // 查询仍未完成时不上报
        if (result == QueryResult.PENDING) return Decision(false, "unknown", false)
        /**
         * A login with loggedIn true passes the dedupe, e.g. LOGIN, ON, reportedToday true reports
         * "on".
         */
        if (reportedToday) {
            // 今日已上报时，仅登录成功且已登录才强制再次上报
            val forceCorrect = trigger == Trigger.LOGIN && loggedIn
            if (!forceCorrect) return Decision(false, "unknown", false)
        }
        /**
         * Logged-out users report "unknown" and mark the day done whatever the query result.
         */
        if (!loggedIn) return Decision(true, "unknown", markReported = true)
        /**
         * A failed foreground query neither reports nor marks, so a later trigger can retry; login
         * and cold start failures report "unknown" unmarked.
         */
        if (trigger == Trigger.FOREGROUND && result == QueryResult.FAILED) {
            return Decision(false, "unknown", markReported = false)
        }
        return when (result) {
            QueryResult.ON -> Decision(true, "on", markReported = true)
            QueryResult.OFF -> Decision(true, "off", markReported = true)
            else -> Decision(true, "unknown", markReported = false)
        }
    }
}
