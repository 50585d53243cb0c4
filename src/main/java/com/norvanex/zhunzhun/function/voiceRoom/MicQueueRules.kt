/*
 * Treats an entry as the topic assistant by participant type or user id, and blocks clicks on
 * assistants or on entries marked not clickable.
 */
package com.norvanex.zhunzhun.function.voiceRoom

internal object MicQueueRules {
    const val ASSISTANT = "topic_assistant"
    fun isAssistant(participantType: String?, userId: String? = null) =
        participantType == ASSISTANT || userId == ASSISTANT
    fun blockClick(participantType: String?, clickable: Boolean?) = isAssistant(participantType) || clickable == false
}
