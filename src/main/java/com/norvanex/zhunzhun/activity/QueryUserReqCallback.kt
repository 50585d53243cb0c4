/*
 * Responds to a user query only when the login has expired: it shows a toast with the application
 * context and then the login dialog on the UI thread. On success or failure it only posts empty
 * blocks.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class QueryUserReqCallback(
    val activity: Activity
) : HttpUtils.HttpCallback {
    override fun onFail() {
        activity.runOnUiThread {
        }
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
            AbScreenUtils.showToast(Global.getContext(), "登录信息过期，请重新登录!")
            Global.goToLoginDialog(activity)
        }
    }

    override fun onSuccess(o: Any?) {
        activity.runOnUiThread {
        }
    }
}
