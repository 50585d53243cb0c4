/*
 * Passes an invite failure's code and message to RoomInviteRules; a DISBAND result returns with no
 * toast, and any other result shows its toast text, if any.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.function.voiceRoom.RoomInviteRules

val PresentRoomInviteFailure: (Int, String?) -> Unit = failure@{ code, message ->
    val result = RoomInviteRules.fail(code, message)
    if (result.action == RoomInviteRules.Action.DISBAND) {
        return@failure
    }
    result.toast?.let { ToastUtils.showShort(it) }
}
