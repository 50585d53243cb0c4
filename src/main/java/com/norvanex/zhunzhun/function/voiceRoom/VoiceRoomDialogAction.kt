/*
 * When invoked, logs the room list and shows the voice room guide dialog for its first room. An
 * empty list shows nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import android.util.Log
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

class VoiceRoomDialogAction(
    private val list: ArrayList<VoiceRoomListBean.DataBean>,
    private val activity: Activity
) : () -> Unit{
    override fun invoke() {
        Log.d(VoiceRoomManager.TAG, "showVoiceRoomDialog: it = $list")
        Log.d(VoiceRoomManager.TAG, "showVoiceRoomDialog: it.size = ${list.size}")
        if (list.size > 0) {
            val data = list[0]
            // The same first item goes to the click handler, so confirming opens the room that the
            // dialog showed.
            VoiceRoomDialogUtils.voiceRoomGuideDialog(activity, data, VoiceRoomDialogCallback(activity, list, data))
        }

    }

}
