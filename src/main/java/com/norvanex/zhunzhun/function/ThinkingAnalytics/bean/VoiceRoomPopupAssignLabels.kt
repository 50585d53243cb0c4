/*
 * Holds the label entries, defaulting to an empty list; null is read as empty.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class VoiceRoomPopupAssignLabels(
    val values: ArrayList<VoiceRoomPopupAssignLabelValue>? = arrayListOf(),
)
