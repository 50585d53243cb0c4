/*
 * Handles the room-status response for one expert. When the status allows the assigned popup and
 * the given activity is still the top activity, it passes an AssignedVoiceRoomDialogAction to
 * safeRunOnUiThread. That action carries the trimmed channel, which the confirm button later uses
 * to open the room.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.CheckLiveRoomStatusBean
import com.norvanex.zhunzhun.utils.safeRunOnUiThread

class AssignedVoiceRoomCallback(
    private val expertId: String,
    private val activity: Activity,
    private val labels: List<String>
) : RetrofitHttpCallback {

    override fun onSuccess(bean: Any?) {
        val dataBean = (bean as? CheckLiveRoomStatusBean)?.data ?: return
        // A null channel becomes an empty string, and surrounding spaces are removed before the
        // channel is logged and passed on.
        val channel = dataBean.channel?.trim().orEmpty()
        Log.d(VoiceRoomManager.TAG, "showAssignedVoiceRoomDialog: expertId=$expertId, status=${dataBean.status}, channel=$channel")

        if (!dataBean.canShowAssignedPopup()) {
            return
        }

        // If the user has moved to another screen, no dialog is shown for this response.
        if (ActivityUtils.getTopActivity() != activity) {
            return
        }

        safeRunOnUiThread(
            activity,
            AssignedVoiceRoomDialogAction(
                activity,
                expertId,
                labels,
                dataBean,
                channel
            )
        )
    }

    override fun onFail() {
        // 请求失败
    }

    override fun onLoginExpired() {

    }
}
