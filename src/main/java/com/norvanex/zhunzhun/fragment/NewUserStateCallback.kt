/*
 * Handles the home page's new-user lookup. On success it switches to the UI thread, stores the
 * returned state in Global.isNewUser and, for a new user whose dialog has not yet been shown,
 * saves a true flag under newUserKey. Failure and login expiry do nothing.
 */
package com.norvanex.zhunzhun.fragment

import android.app.Activity
import com.norvanex.zhunzhun.bean.NewUserStateBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import kotlin.jvm.internal.Ref

/**
 * 首页查询是否为新用户的回调
 */
internal class NewUserStateCallback(
    private val activity: Activity,
    private val hadShowDialog: Ref.BooleanRef,
    private val newUserKey: String
) : HttpUtils.HttpCallback {
    override fun onFail() {
    }

    /**
     * hadShowDialog is a shared Ref.BooleanRef, so its value is read when the response arrives,
     * not when the callback is built.
     */
    override fun onSuccess(o: Any?) {
        activity.runOnUiThread {
            val data = (o as NewUserStateBean.Data)
            // 1为新用户，否则非新用户
            Global.isNewUser = data.state
            // 还未弹出过弹框且为新用户
            if (data.state == 1 && !hadShowDialog.element) {
                // 保存新用户标记
                SPUtils.putBoolean(activity, newUserKey, true)
            }
        }
    }

    override fun onLoginExpired() {
    }
}
