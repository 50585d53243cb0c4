/*
 * Closes the loading dialog when the chat resource request fails.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.utils.DialogUtils

internal object ChatResourceFailAction : () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
    }

}
