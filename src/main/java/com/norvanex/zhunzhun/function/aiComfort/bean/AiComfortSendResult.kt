/*
 * Send result: new message IDs, an AI-skipped flag, the round number and risk fields.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

class AiComfortSendResult {
    var message_id: Long = 0L
    var user_message_id: Long = 0L
    var ai_skipped: Boolean = false
    var round_no: Int = 0
    var risk_level: String? = null
    var risk_mode: String? = null
}
