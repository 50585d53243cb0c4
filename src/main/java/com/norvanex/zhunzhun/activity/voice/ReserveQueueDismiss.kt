/*
 * Closes the loading dialog; being a singleton, it holds no state.
 */
package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.utils.DialogUtils

internal object ReserveQueueDismiss : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
    }
}
