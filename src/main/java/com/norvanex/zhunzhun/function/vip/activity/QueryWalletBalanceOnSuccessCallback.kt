/*
 * Hands a successful balance query's payload to setBalanceInfo. The unchecked cast throws if data
 * is null or is not a WalletBalanceBean.DataBean.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.norvanex.zhunzhun.bean.WalletBalanceBean
import com.norvanex.zhunzhun.callback.OnActivityEnable

class QueryWalletBalanceOnSuccessCallback(
    private val data: Any?,
    private val rechargeActivity: NewRechargeStarCoinActivity
) : OnActivityEnable {

    override fun callback() {
        val balance = data as WalletBalanceBean.DataBean
        rechargeActivity.setBalanceInfo(balance)
    }

}
