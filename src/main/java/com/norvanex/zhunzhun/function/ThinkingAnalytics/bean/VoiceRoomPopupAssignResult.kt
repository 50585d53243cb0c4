/*
 * Top-level result whose optional content is wrapped in a NameValuePair.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class VoiceRoomPopupAssignResult(
    val content: NameValuePair<VoiceRoomPopupAssignContent>? = null,
)
