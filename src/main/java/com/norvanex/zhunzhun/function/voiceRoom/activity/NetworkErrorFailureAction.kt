/*
 * Reports a "network error" failure to the shared voice room state, if one is set.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

internal object NetworkErrorFailureAction : () -> Unit {
    override fun invoke() {
        VoiceRoomActivity.voiceRoomState?.onFailure("network error")
    }
}
