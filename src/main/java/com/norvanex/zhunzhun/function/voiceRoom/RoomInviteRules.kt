/*
 * Checks invite status and expiry, and maps a failed queue request's code and message to an
 * action.
 */
package com.norvanex.zhunzhun.function.voiceRoom

object RoomInviteRules {
    const val TCP_AUDIENCE_INVITE = 45
    const val TCP_EXPERT_TOPIC_GUIDE = 46
    enum class Action { CLOSE, TOAST, DISBAND }
    data class Fail(val action: Action, val toast: String?)
    fun isLocked(status: String?) = status == "locked"
    fun canShow(status: String?, expiresAt: Long, now: Long) = status == "active" && expiresAt > now
    fun fail(code: Int, msg: String?): Fail {
        // A null or blank message falls back to the default text.
        val text = msg?.takeIf { it.isNotBlank() } ?: "排麦失败！"
        return when (code) {
            1960 -> Fail(Action.DISBAND, null)
            // Code 1021 stays a toast when the text contains 无资格, and otherwise closes with that
            // text.
            1021 -> if ("无资格" in text) Fail(Action.TOAST, text) else Fail(Action.CLOSE, text)
            else -> Fail(Action.TOAST, text)
        }
    }
}
