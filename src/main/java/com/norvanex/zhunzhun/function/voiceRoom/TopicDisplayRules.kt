package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

/**
 * Pure-logic merge rules deciding which topic display the Live room header
 * shows for each channel.
 */
object TopicDisplayRules {

    /** Display types. */
    const val IDLE = "idle"
    const val IN_CALL = "in_call"
    const val SESSION = "topic_session"
    const val TRANSCRIPT = "public_mic_transcript"
    const val FALLBACK = "public_mic_transcript_fallback"

    /** Highest-version display seen per channel; each channel owns its own slot. */
    private val shown = HashMap<String, VoiceRoomListBean.TopicDisplay>()

    /**
     * A rendered header card: `label` is the top line, `body` the bottom
     * line (null when empty), and `inCall` is true for the transcript and
     * fallback display types.
     */
    data class Card(val label: String, val body: String?, val inCall: Boolean)

    /**
     * Render a display into its header card. Returns null when the display
     * type is unknown or could not fill any line; the fallback card always
     * has an empty label and no body.
     */
    fun toCard(display: VoiceRoomListBean.TopicDisplay): Card? {
        val label = display.label.orEmpty()
        // Worked out once for every type; always false for a session card.
        val inCall = display.display_type == TRANSCRIPT || display.display_type == FALLBACK
        return when (display.display_type) {
            SESSION -> {
                // An empty title becomes a null body, so a session card needs a label or a
                // non-empty title.
                val body = display.title?.takeIf { it.isNotEmpty() }
                if (label.isEmpty() && body == null) null else Card(label, body, inCall)
            }
            TRANSCRIPT -> {
                val body = display.summary_text?.takeIf { it.isNotEmpty() }
                if (label.isEmpty() && body == null) null else Card(label, body, inCall)
            }
            FALLBACK -> Card("", null, inCall)
            else -> null
        }
    }

    /**
     * Merges [incoming] into the channel's slot and renders the resulting
     * display as a header card.
     */
    fun card(channel: String?, incoming: VoiceRoomListBean.TopicDisplay?): Card? {
        return pick(channel, incoming)?.let { toCard(it) }
    }

    /** Forget all per-channel state. */
    fun clear() = shown.clear()

    /**
     * Apply [incoming] (null == "idle") for [channel] and return the display
     * that should render, per the merge rules:
     * - an incoming display with version <= the slot's max is dropped;
     * - null clears the slot only when a channel is given;
     * - without a channel, the incoming display is returned unmerged.
     */
    private fun pick(channel: String?, incoming: VoiceRoomListBean.TopicDisplay?): VoiceRoomListBean.TopicDisplay? {
        if (incoming == null) {
            // An idle update with no channel leaves every slot untouched.
            if (!channel.isNullOrEmpty()) shown.remove(channel)
            return null
        }
        // With no channel there is no slot, so nothing is stored and no version check applies.
        if (channel.isNullOrEmpty()) return incoming
        val prev = shown[channel]
        // A missing version counts as 0, and a tie keeps the stored display. With the slot at
        // version 5, an incoming 5 or 4 is ignored and an incoming 6 replaces it.
        val effective = if (prev == null || (incoming.version ?: 0L) > (prev.version ?: 0L)) {
            incoming
        } else {
            prev
        }
        shown[channel] = effective
        return effective
    }
}
