/*
 * Pure rules for the "正在聊" sub-area. card picks a body from the display type and texts. shouldShow
 * decides visibility, so callers compute the card first and pass whether it is non-null as
 * hasCard.
 */
package com.norvanex.zhunzhun.function.voiceRoom

/**
 * 「正在聊」副区卡片的业务判定。
 */
object LiveRoomDisplayRules {

    data class Card(val label: String, val body: String?)

    /**
     * 按 display_type 计算「正在聊」卡片；不关心可见性。
     *
     * @param displayType display_type（topic_session / public_mic_transcript 等）
     * @param topicText 话题正在讨论正文；为空时 topic_session 不出卡
     * @param summaryText 公聊正文；为空时 public_mic_transcript 不出卡
     * @param showChattingLabel false 时不出卡；null 视为放行
     */
    fun card(
        displayType: String?,
        topicText: String?,
        summaryText: String?,
        showChattingLabel: Boolean?,
    ): Card? {
        /**
         * Only an explicit false blocks the card; null and true both continue.
         */
        if (showChattingLabel == false) return null

        return when (displayType) {
            "topic_session" -> {
                // For example, topic_session with "" gives null, and with "abc" gives Card("正在聊",
                // "abc").
                if (topicText.isNullOrEmpty()) null else Card("正在聊", topicText)
            }
            "public_mic_transcript" -> {
                if (summaryText.isNullOrEmpty()) null else Card("正在聊", summaryText)
            }
            "public_mic_transcript_fallback" -> {
                // The fallback type yields a card with no body whatever texts are passed.
                Card("正在聊", null)
            }
            else -> null
        }
    }

    /**
     * 是否展示副区（与卡片共用）：
     * - 私密通话中永不展示；
     * - 没有卡片时不展示；
     * - public_mic_transcript 系列仅真人在麦位时可见，其余类型有卡片即展示。
     */
    fun shouldShow(
        displayType: String?,
        hasCard: Boolean,
        realUserOnSeat: Boolean,
        privateCall: Boolean,
    ): Boolean {
        // Checked first, so a private call hides the area even when a card exists.
        if (privateCall) return false
        if (!hasCard) return false
        // For example, the fallback type with a card but no real user on a seat gives false, while
        // topic_session with a card gives true.
        return when (displayType) {
            "public_mic_transcript", "public_mic_transcript_fallback" -> realUserOnSeat
            else -> true
        }
    }
}
