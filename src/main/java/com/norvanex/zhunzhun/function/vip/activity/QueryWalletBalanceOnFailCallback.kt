/*
 * Handles a failed wallet-balance request by showing a network-error toast and passing null to
 * setBalanceInfo to reset the shown balance.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.callback.OnActivityEnable

class QueryWalletBalanceOnFailCallback(private val rechargeActivity: NewRechargeStarCoinActivity) :
    OnActivityEnable {

    override fun callback() {
        ToastUtils.showShort("网络异常，请检查网络后重试！")
        rechargeActivity.setBalanceInfo(null)
    }

}
