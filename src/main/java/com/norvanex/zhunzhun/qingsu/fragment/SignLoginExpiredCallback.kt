/*
 * Clears the stored user data through Global.clearUserData, shows a login-expired toast, and
 * dismisses the shared sign dialog if there is one.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils

class SignLoginExpiredCallback(private val activity: Activity) : OnActivityEnable {
    override fun callback() {
        Global.clearUserData(activity)
        ToastUtils.show(activity, "登录过期，请重新登录！")
        TalkFragment.signDialog?.dismiss()
    }
}
