/*
 * Adapts permission results for the microphone request. A grant runs the supplied callback.
 * Denial, permanent denial and cancellation each report "authority denied" to the activity's
 * static voiceRoomState, and nothing is reported if that state is null.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.utils.PermissionFlowCoordinator

class RequestMicrophonePermissionCallback(
    private val callback: () -> Unit
) : PermissionFlowCoordinator.Callback {

    override fun onGranted(result: PermissionFlowCoordinator.Result) {
        callback()
    }

    override fun onDenied(result: PermissionFlowCoordinator.Result) {
        VoiceRoomActivity.voiceRoomState?.onFailure("authority denied")
    }

    override fun onPermanentlyDenied(result: PermissionFlowCoordinator.Result) {
        VoiceRoomActivity.voiceRoomState?.onFailure("authority denied")
    }

    override fun onCancelled() {
        VoiceRoomActivity.voiceRoomState?.onFailure("authority denied")
    }
}
