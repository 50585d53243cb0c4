package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.utils.DialogUtils

/**
 * gotoPay login expired — closes the loading dialog.
 */
class GotoPayLoginExpiredAction() : () -> Unit {
    override fun invoke() {
        // Login expiry only closes the loading dialog; no other state changes.
        DialogUtils.dismissLoadingDialog()
    }
}
