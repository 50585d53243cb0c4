package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.utils.DialogUtils

/**
 * gotoPay dialog dismissed — closes the loading dialog.
 */
class GotoPayDismissAction() : () -> Unit {
    override fun invoke() {
        // Only the loading dialog is closed here; no other state changes.
        DialogUtils.dismissLoadingDialog()
    }
}
