/*
 * Closes the loading dialog, then shows the voice_consult_reserve_fail string as a short toast.
 */
package com.norvanex.zhunzhun.activity.voice

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.utils.DialogUtils

internal class ReserveQueueFailed(
    private val activity: ExpertDetailActivity
) : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
        ToastUtils.showShort(activity.getString(R.string.voice_consult_reserve_fail))
    }
}
