/*
 * Dismisses the loading dialog through DialogUtils and does nothing else.
 */
package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.utils.DialogUtils

internal class GotoPayDismiss {
    suspend operator fun invoke() {
        DialogUtils.dismissLoadingDialog()
    }
}
