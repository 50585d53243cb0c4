/*
 * Click handler for the assigned room dialog. Confirming opens VoiceRoomActivity for the stored
 * expert and channel, and cancelling does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity

class AssignedVoiceRoomClickCallback(
    private val activity: Activity,
    private val expertId: String,
    private val channel: String
) : CouponDialogUtils.Companion.DialogClickCallback {

    override fun onConfirm() {
        VoiceRoomActivity.launch(activity, expertId, channel)
    }

    override fun onCancel() {}

}
