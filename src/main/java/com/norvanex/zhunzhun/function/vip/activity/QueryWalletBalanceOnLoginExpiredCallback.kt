/*
 * Handles an expired login during the balance query by asking the user to log in again and passing
 * null to setBalanceInfo.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.callback.OnActivityEnable

class QueryWalletBalanceOnLoginExpiredCallback(private val rechargeActivity: NewRechargeStarCoinActivity) :
    OnActivityEnable {

    override fun callback() {
        ToastUtils.showShort("登录信息过期，请重新登录!")
        rechargeActivity.setBalanceInfo(null)
    }

}
