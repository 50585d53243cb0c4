/*
 * Carries the server's comfort-chat settings: session identity and status, an unanswered count
 * with its threshold, and popup wording.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

class AiComfortConfig {
    var session_id: Long = 0L
    var session_status: Int = 0
    var current_unanswered_count: Int = 0
    var threshold: Int = 30
    var show_popup: Boolean = false
    var fixed_entry_text: String? = null
    var order_taken: Boolean = false
    var popup_copy: AiComfortPopupCopy? = null
}
