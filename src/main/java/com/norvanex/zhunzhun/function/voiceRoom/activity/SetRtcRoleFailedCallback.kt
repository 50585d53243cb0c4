/*
 * When the role switch fails, shows a toast, then sends the activity to the result screen with
 * code 5 and the formatted taskCount.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.utils.AbScreenUtils

internal class SetRtcRoleFailedCallback(private val activity: DirectVoiceChatActivity): () -> Unit {
    override fun invoke() {
        AbScreenUtils.showToast(activity, "用户连麦切换角色失败")
        activity.goToVoiceResultActivity(5, DirectVoiceChatActivity.getTimeString(DirectVoiceChatActivity.taskCount))
    }
}
