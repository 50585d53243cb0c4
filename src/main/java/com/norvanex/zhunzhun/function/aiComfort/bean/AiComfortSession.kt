/*
 * A chat session and its messages; status defaults to SESSION_STATUS_UNKNOWN and messages to an
 * empty list.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

class AiComfortSession {
    var session_id: Long = 0L
    var session_status: Int = SESSION_STATUS_UNKNOWN
    var guide_text: String? = null
    var order_taken: Boolean = false
    var messages: List<AiComfortMessage> = emptyList()
}
