/*
 * Ends the call as a normal hang-up by opening the result screen with the formatted taskCount,
 * then setting isNormalHangUp.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

class ClientRoleResultAction(private val activity: DirectVoiceChatActivity) : () -> Unit {
    override fun invoke() {
        activity.goToVoiceResultActivity(1, DirectVoiceChatActivity.getTimeString(DirectVoiceChatActivity.taskCount), 1)
        activity.isNormalHangUp = true
    }
}
