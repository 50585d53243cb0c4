/*
 * Serves as a room-list data callback. It wraps the list in a VoiceRoomDialogAction and passes it
 * to safeRunOnUiThread together with the activity.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

class VoiceRoomListCallback(private val activity: Activity) : (ArrayList<VoiceRoomListBean.DataBean>) -> Unit {
    override fun invoke(it: ArrayList<VoiceRoomListBean.DataBean>) {
        safeRunOnUiThread(activity, VoiceRoomDialogAction(it, activity))
    }

}
