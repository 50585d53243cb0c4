/*
 * Confirm handler for the room guide dialog. It opens VoiceRoomActivity with the expert of the
 * list's first entry and the channel of the chosen entry, and cancelling does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import com.norvanex.zhunzhun.function.h5NewUser.CouponDialogUtils
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomListBean

class VoiceRoomDialogCallback(
    private val activity: Activity,
    private val list: ArrayList<VoiceRoomListBean.DataBean>,
    private val data: VoiceRoomListBean.DataBean
) : CouponDialogUtils.Companion.DialogClickCallback {

    override fun onConfirm() {
        // VoiceRoomDialogAction passes list[0] as data, so both values come from the same room.
        VoiceRoomActivity.launch(activity, list[0].expert_id, data.channel)
    }

    override fun onCancel() {}

}
