/*
 * Action that turns an RTM presence event into onMemberExit on the activity with the publisher ID.
 * It acts only for remote leave or remote timeout; every other event type is ignored.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import io.agora.rtm.PresenceEvent
import io.agora.rtm.RtmConstants

internal class MemberExitPresenceAction(
    private val event: PresenceEvent,
    private val voiceRoomActivity: VoiceRoomActivity
) : () -> Unit {
    override fun invoke() {
        if (event.eventType == RtmConstants.RtmPresenceEventType.REMOTE_LEAVE
            || event.eventType == RtmConstants.RtmPresenceEventType.REMOTE_TIMEOUT
        ) {
            voiceRoomActivity.onMemberExit(event.publisherId)
        }
    }
}
