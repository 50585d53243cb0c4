/*
 * When payment fails, only dismisses the loading dialog and leaves the screen open.
 */
package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.utils.DialogUtils

 internal fun ManualAnswerPayActivity.onPayFail() {
     DialogUtils.dismissLoadingDialog()
 }
