/*
 * Reports the result of a server-side order check with a toast on the activity's UI thread.
 * payStatus holds the client's own payment outcome and is read only when the check itself errors.
 * A confirmed success also refreshes the recharge activity's data.
 */
package com.norvanex.zhunzhun.function.vip.activity

import android.app.Activity
import android.widget.Toast
import com.orhanobut.logger.Logger
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.serviceConfig.ServiceConfigManager
import com.norvanex.zhunzhun.utils.HttpUtils
import org.greenrobot.eventbus.EventBus

class CheckOrderCallback(
    val activity: Activity,
    val rechargeActivity: NewRechargeStarCoinActivity,
    val payStatus: Int
) : HttpUtils.CheckOrderCallback {

    /**
     * When the order check itself fails, the toast falls back to payStatus: 1001 shows success,
     * 1002 shows cancelled, 1003 shows failed, and any other value shows nothing.
     */
    override fun onUnknownError() {
        Logger.d("------checkOrder------onUnknownError")
        activity.runOnUiThread {
            when (payStatus) {
                1001 -> {
                    Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show()
                }

                1002 -> {
                    Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show()
                }

                1003 -> {
                    Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * An order the server cannot find is always reported as a failed recharge, whatever payStatus
     * says.
     */
    override fun onNotFound() {
        activity.runOnUiThread {
            Logger.d("------checkOrder------onNotFound")
            Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This runs only on server confirmation: it posts event 1066, refreshes the service config, the
     * balance and the recharge data, and closes the activity only if needClose is set.
     */
    override fun onSuccess() {
        activity.runOnUiThread {
            Logger.d("------checkOrder------onSuccess")
            Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(AnyEvent(1066))
            ServiceConfigManager.fetchServiceConfig(true)
            rechargeActivity.queryWalletBalance()
            rechargeActivity.rechargeSuccessUpdateData()
            if (rechargeActivity.needClose) {
                activity.finish()
            }
        }
    }

    /**
     * The server reports the order as unpaid, so the toast says the recharge was cancelled, and no
     * balance or data refresh follows.
     */
    override fun onUnpaid() {
        activity.runOnUiThread {
            Logger.d("------checkOrder------onUnpaid")
            Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show()
        }
    }
}
