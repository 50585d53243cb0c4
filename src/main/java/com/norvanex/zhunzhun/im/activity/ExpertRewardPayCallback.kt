/*
 * Shows the result of a payment made through Pay on the chat screen. Every result is handled on
 * chatActivity's UI thread. If the shared DirectPayPopupWindow is showing, its MultipleStatusView
 * is switched back to its content state before the result toast appears. An expired login also
 * opens LoginActivity with a default LoginParamsBean. A successful payment posts AnyEvent(1409) on
 * the default EventBus for subscribers elsewhere.
 */
package com.norvanex.zhunzhun.im.activity

import android.app.Activity
import android.widget.Toast
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astroLuck.AstroLuckDetailActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.pay.Pay
import org.greenrobot.eventbus.EventBus

/**
 * chatActivity supplies the UI thread that every callback runs on, and activity is the context for
 * the toasts and the login launch.
 */
class ExpertRewardPayCallback (
    private val chatActivity: ChatActivity,
    private val activity: Activity
        ) : Pay.PayCallBack {
    override fun onBack() { }

    override fun onLoginExpired() {
        chatActivity.runOnUiThread {
            AstroLuckDetailActivity.TAG
            Toast.makeText(activity, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
            // The status view is reset only while the popup is on screen, so its content view is
            // not touched when the popup is not displayed.
            if (DirectPayPopupWindow.instance.isShowing) {
                DirectPayPopupWindow.instance
                    .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            }
            // A default-constructed LoginParamsBean is serialized to JSON by Gson and passed to
            // LoginActivity.launch as its argument.
            LoginActivity.launch(activity, Gson().toJson(LoginParamsBean()))
        }
    }

    override fun onPayCancel() {
        chatActivity.runOnUiThread {
            AstroLuckDetailActivity.TAG
            if (DirectPayPopupWindow.instance.isShowing) {
                DirectPayPopupWindow.instance
                    .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            }
            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPayFail() {
        chatActivity.runOnUiThread {
            ChatActivity.TAG
            if (DirectPayPopupWindow.instance.isShowing) {
                DirectPayPopupWindow.instance
                    .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            }
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onPaySuccess() {
        chatActivity.runOnUiThread {
            ChatActivity.TAG
            if (DirectPayPopupWindow.instance.isShowing) {
                DirectPayPopupWindow.instance
                    .contentView.findViewById<MultipleStatusView>(R.id.multiple_status_view).showContent()
            }
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
            // The event is posted after the popup and toast are handled, and it is posted from the
            // UI thread.
            EventBus.getDefault().post(AnyEvent(1409))
        }
    }

}
