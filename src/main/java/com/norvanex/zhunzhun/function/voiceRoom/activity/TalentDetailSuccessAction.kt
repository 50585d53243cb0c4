/*
 * Reads a talent detail response, sets the free voice chat flag and updates the matching menu
 * view. A payload that is not a TalentDetailBean changes nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.bean.voiceBean.TalentDetailBean
import com.norvanex.zhunzhun.function.voiceRoom.view.VoiceRoomPrimaryMenuView

internal class TalentDetailSuccessAction(
    private val data: Any?,
    private val activity: VoiceRoomActivity,
) : () -> Unit {
    override fun invoke() {
        val obj = data as? TalentDetailBean
        if (obj != null) {
            // Only the value 1 enables the flag; a null data or talk_details gives false.
            activity.isFreeVoiceChat =
                obj.data?.talk_details?.show_new_user_free_chat == 1
            activity.findViewById<VoiceRoomPrimaryMenuView>(R.id.voiceroom_primary_menu_view)
                .showOriginalVoiceView(activity.isFreeVoiceChat)
        }
    }
}
