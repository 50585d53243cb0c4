/*
 * Kinds of in-app message, each mapped to its wire string.
 */
package com.norvanex.zhunzhun.function.innermessage

enum class InnerMessageType(val type: String) {
    /**
     * 达人有新消息
     */
    TALENT_CHAT("ExpertMessage"),

    /**
     * 已出结果
     */
    ANSWER_RESULT("Q&AProgress")
}
