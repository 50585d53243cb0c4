/*
 * Models one comfort-chat message with server-named fields, adding local flags and derived views
 * of sender, generating state, display text and visibility.
 */
package com.norvanex.zhunzhun.function.aiComfort.bean

class AiComfortMessage {
    var message_id: Long = 0L
    var role: Int = 0
    var round: Int = 0
    var display_content: String? = null
    /** 正文，display_content 为空时用于展示 */
    var content: String? = null
    /** 1完成 0生成中 */
    var status: Int = STATUS_COMPLETE
    var reply_to_message_id: Long = 0L
    var is_hidden: Int = 0
    var created_at: String? = null
    var risk_level: String? = null
    var risk_mode: String? = null
    var client_request_id: String? = null
    var input_type: String? = null

    @Transient
    var localId: String? = null
    /** 本地标记：该气泡正在生成中。 */
    @Transient
    var generating: Boolean = false

    /**
     * Any role other than ROLE_USER counts, so ROLE_SYSTEM messages are treated as AI too.
     */
    val isAi: Boolean get() = role != ROLE_USER
    val isHidden: Boolean get() = is_hidden != 0
    /**
     * Blank counts as missing: display_content, then content, then the escaped placeholder while
     * generating, else an empty string.
     */
    val displayText: String
        get() {
            val d = display_content?.takeIf { it.isNotBlank() }
            if (d != null) return d
            val c = content?.takeIf { it.isNotBlank() }
            if (c != null) return c
            return if (isGenerating)
                "\u5c0f\u9cb8\u60f3\u60f3\u2026" else ""
        }
    val isGenerating: Boolean
        get() {
            if (generating) return true
            // Without the local flag, only an AI message with status 0 and both texts blank
            // counts; status 0 with content "hi" gives false, so the partial text shows instead of
            // the placeholder.
            if (!isAi || status != STATUS_GENERATING) return false
            val hasDisplay = !display_content.isNullOrBlank()
            val hasContent = !content.isNullOrBlank()
            return !hasDisplay && !hasContent
        }
    val shouldDisplay: Boolean
        get() = !isHidden && !risk_mode.equals("blocked", true) && !risk_level.equals("high", true)

    companion object {
        const val ROLE_USER = 0
        const val ROLE_AI = 1
        const val ROLE_SYSTEM = 2
        const val STATUS_GENERATING = 0
        const val STATUS_COMPLETE = 1
    }
}
