/*
 * Called through OnActivityEnable when login has expired: it dismisses the shared loading dialog,
 * shows a toast, clears user data and then opens the login dialog.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global

class PayWithCouponsLoginExpiredCallback(val activity: Activity):OnActivityEnable {
    override fun callback() {
        AstrologicalQuestionsActivity.loadingDialog?.dismiss()

        AbScreenUtils.showToast(
            activity,
            "登录过期，请退出后重试！"
        )
        Global.clearUserData(activity)
        Global.goToLoginDialog(activity)
    }
}
