/*
 * On a failed payment, only closes the loading dialog, leaving the activity open.
 */
package com.norvanex.zhunzhun.im.imTool

import com.norvanex.zhunzhun.utils.DialogUtils

fun IMToolAnswerPayActivity.gotoPayOnPayFail() {
    DialogUtils.dismissLoadingDialog()
}
