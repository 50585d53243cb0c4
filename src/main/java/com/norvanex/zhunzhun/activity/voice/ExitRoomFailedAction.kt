/*
 * Failure action for leaving the live room: it hides the loading dialog, then shows a long retry
 * toast.
 */
package com.norvanex.zhunzhun.activity.voice

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.utils.DialogUtils

object ExitRoomFailedAction : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
        ToastUtils.showLong("退出直播间失败，请稍后重试")
    }
}
