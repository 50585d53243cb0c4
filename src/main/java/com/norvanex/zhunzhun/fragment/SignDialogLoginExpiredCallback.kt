/*
 * On login expiry for the sign-in dialog request, clears stored user data through
 * Global.clearUserData and then shows a re-login toast.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils

/**
 * 登录过期回调
 */
internal class SignDialogLoginExpiredCallback(private val activity: Activity?) : OnActivityEnable {
    override fun callback() {
        Global.clearUserData(activity)
        ToastUtils.show(activity, "登录过期，请重新登录！")
    }
}
