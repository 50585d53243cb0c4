/*
 * Wraps one optional label text, which is trimmed and dropped if blank when labels are collected.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class VoiceRoomPopupAssignLabel(
    val label: String? = null,
)
