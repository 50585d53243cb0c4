/*
 * When payment is cancelled, only dismisses the loading dialog; the screen stays open.
 */
package com.norvanex.zhunzhun.function.pay

import com.norvanex.zhunzhun.utils.DialogUtils

 internal fun ManualAnswerPayActivity.onPayCancel() {
     DialogUtils.dismissLoadingDialog()
 }
