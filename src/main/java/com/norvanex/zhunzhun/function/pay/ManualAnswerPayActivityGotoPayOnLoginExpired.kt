/*
 * On an expired login, only dismisses the shared loading dialog.
 */
package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.utils.DialogUtils

 internal fun ManualAnswerPayActivity.onLoginExpired() {
     DialogUtils.dismissLoadingDialog()
 }
