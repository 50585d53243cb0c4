/*
 * Wraps the assigned room dialog call as a no-argument function so it can be handed to
 * safeRunOnUiThread. When run, it shows the guide dialog with the room status, and its click
 * handler reuses the same activity, expert and channel.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.norvanex.zhunzhun.function.voiceRoom.bean.CheckLiveRoomStatusBean

class AssignedVoiceRoomDialogAction(
    private val activity: Activity,
    private val expertId: String,
    private val labels: List<String>,
    private val roomStatus: CheckLiveRoomStatusBean.DataBean,
    private val channel: String
) : () -> Unit {
    override fun invoke() {
        VoiceRoomDialogUtils.assignedVoiceRoomGuideDialog(
            activity,
            expertId,
            labels,
            roomStatus,
            AssignedVoiceRoomClickCallback(activity, expertId, channel)
        )
    }
}
