/*
 * Called through OnActivityEnable after a failed payment: it dismisses the shared loading dialog,
 * calls DirectPayPopupWindow.onShowContent only if that popup is showing, and shows a retry toast.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.utils.AbScreenUtils

class PayWithCouponsFailCallback(val activity: Activity) : OnActivityEnable {
    override fun callback() {
        AstrologicalQuestionsActivity.loadingDialog?.dismiss()
        if (DirectPayPopupWindow.instance.isShowing) {
            DirectPayPopupWindow.onShowContent()
        }

        AbScreenUtils.showToast(
            activity,
            "支付失败，请重试~"
        )
    }
}
