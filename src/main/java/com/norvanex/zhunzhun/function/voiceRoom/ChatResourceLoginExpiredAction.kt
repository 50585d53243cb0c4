/*
 * Closes the loading dialog when the chat resource request reports an expired login.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.utils.DialogUtils

internal object ChatResourceLoginExpiredAction: () -> Unit {
    override fun invoke() {
        DialogUtils.dismissLoadingDialog()
    }

}
