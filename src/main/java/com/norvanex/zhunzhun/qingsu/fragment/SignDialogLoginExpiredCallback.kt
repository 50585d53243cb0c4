/*
 * Opens LoginActivity with a default LoginParamsBean serialized to JSON by Gson, then shows a
 * toast saying the login has expired.
 */
package com.norvanex.zhunzhun.qingsu.fragment

import android.app.Activity
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.OnActivityEnable
import com.norvanex.zhunzhun.utils.ToastUtils

class SignDialogLoginExpiredCallback(private val activity: Activity) : OnActivityEnable {
    override fun callback() {
        LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
        ToastUtils.show(activity, "登录过期，请重新登录！")
    }
}
