/*
 * Holds an expert id and nested labels, reading both back trimmed, with a null id becoming an
 * empty string.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class VoiceRoomPopupAssignContent(
    val expert_id: String? = null,
    val labels: VoiceRoomPopupAssignLabels? = null,
) {
    /**
     * Null lists, entries or labels are skipped and blank labels dropped, so ["  a ", "  "] yields
     * ["a"].
     */
    fun configuredLabels(): List<String> =
        labels?.values.orEmpty()
            .mapNotNull { it?.nameValuePairs?.label?.trim() }
            .filter { it.isNotEmpty() }

    fun normalizedExpertId(): String =
        expert_id?.trim().orEmpty()
}
