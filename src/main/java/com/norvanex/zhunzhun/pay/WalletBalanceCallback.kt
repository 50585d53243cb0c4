/*
 * Decides between paying from the wallet and showing the insufficient-balance dialog. It compares
 * a balance held in hundredths with payNum times 100. Failure and login expiry are reported to the
 * shared Pay.payCallBack.
 */
package com.norvanex.zhunzhun.pay

import android.app.Activity
import com.norvanex.zhunzhun.utils.HttpUtils

class WalletBalanceCallback(val activity: Activity?, val payNum: Double, val orderId: String): HttpUtils.HttpCallbackNew{
    override fun onLoginExpired() {
        activity?.runOnUiThread {
            Pay.payCallBack?.onLoginExpired()
        }
    }

    /**
     * Not posted to the UI thread.
     */
    override fun onFail(i: Int, s: String?) {
        Pay.payCallBack?.onPayFail()
    }

    override fun onFail() {
        activity?.runOnUiThread {
            Pay.payCallBack?.onPayFail()
        }
    }

    override fun onSuccess(o: Any?) {
        // A null activity makes success do nothing.
        activity?.let {
                it.runOnUiThread {
                val balance = o as Long
                "payNum：$payNum-----balance：$balance"
                // For example, with payNum 12.5 the threshold is 1250, so a balance of 1250 pays
                // and 1249 opens the dialog.
                if (balance >= payNum * 100) {
                    Pay.walletPay(it, orderId)
                } else {
                    Pay.showBalanceInsufficientDialog(it, payNum, balance)
                }
            }
        }
    }

}
