/*
 * Clears stored user data, shows the login-expired toast and dismisses AskFragment.signDialog.
 * Unlike SignDialogLoginExpiredCallback, it does not open LoginActivity.
 */
package com.norvanex.zhunzhun.function.qingsu.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils

class SigninLoginExpiredCallback(private val activity: Activity) : OnActivityEnable {
    override fun callback() {
        Global.clearUserData(activity)
        ToastUtils.show(activity, "登录过期，请重新登录！")
        AskFragment.signDialog?.dismiss()
    }
}
