/*
 * Wraps a label under nameValuePairs; a null here drops that entry from the label list.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class VoiceRoomPopupAssignLabelValue(
    val nameValuePairs: VoiceRoomPopupAssignLabel? = null,
)
