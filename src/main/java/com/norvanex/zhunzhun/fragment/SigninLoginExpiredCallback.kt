/*
 * On login expiry during sign-in, clears stored user data, shows a re-login toast and dismisses
 * the open sign dialog, which SignDialogLoginExpiredCallback does not do.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils

internal class SigninLoginExpiredCallback(private val activity: Activity?) : OnActivityEnable {
    /**
     * 登录过期回调
     */
    override fun callback() {
        Global.clearUserData(activity)
        ToastUtils.show(activity, "登录过期，请重新登录！")
        NewHomeFragment.signDialog?.dismiss()
    }
}
