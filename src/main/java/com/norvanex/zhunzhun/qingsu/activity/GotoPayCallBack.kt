/*
 * Payment callback that only reacts to success, opening TalkPayResultActivity on the UI thread.
 * All other outcomes do nothing.
 */
package com.norvanex.zhunzhun.qingsu.activity

import android.app.Activity
import android.util.Log
import com.norvanex.zhunzhun.bean.PayInfoBeanResp
import com.norvanex.zhunzhun.pay.Payment

class GotoPayCallBack(private val activity: Activity,
                      private val dataBean: PayInfoBeanResp.DataBean) : Payment.PayCallBack {
    /**
     * Unlike the other pay callbacks, the order id arrives from Payment as an argument.
     */
    override fun onPaySuccess(order_id: String) {
        activity.runOnUiThread {
            Log.i("EmotionTalkActivity", "------onPaySuccess-----")
            TalkPayResultActivity.launch(
                activity,
                dataBean,
                order_id
            )
        }
    }

    override fun onPayFail() {
        activity.runOnUiThread {
        }
    }

    override fun onPayCancel() {
    }

    override fun onLoginExpired() {
        activity.runOnUiThread {
        }
    }

    override fun onBack() {
    }
}
