/*
 * Shows the result of a Payment for a plain Activity that has no popup to reset. An expired login
 * shows a toast and opens LoginActivity. A success posts AnyEvent(1409) on the default EventBus.
 * Failure, dismiss and back show nothing.
 */
package com.norvanex.zhunzhun.im.activity

import android.app.Activity
import android.widget.Toast
import com.google.gson.Gson
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.pay.Payment
import org.greenrobot.eventbus.EventBus

class GotoPayCallback(private val activity: Activity) : Payment.PayCallBack {

    override fun onLoginExpired() {
        activity.runOnUiThread {
            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
            activity.let { LoginActivity.launch(it, Gson().toJson(LoginParamsBean())) }
        }
    }

    override fun onPayCancel() {
        // This toast is not wrapped in runOnUiThread, so this callback must be called on a thread
        // that has a Looper.
        Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
    }

    override fun onPayFail() {
        activity.runOnUiThread {
        }
    }

    override fun onPaySuccess(orderID: String?) {
        activity.runOnUiThread {
            ChatActivity.TAG
            EventBus.getDefault().post(AnyEvent(1409))
        }
    }

    override fun onDismiss() {}

    override fun onBack() {}
}
