/*
 * Takes the first-recharge flag and hands a RechargeSuccessUpdateAction for it to the activity's
 * safeRunOnUiThread.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.norvanex.zhunzhun.utils.safeRunOnUiThread

class RechargeSuccessUpdateCallback(private val rechargeActivity: NewRechargeStarCoinActivity) :
    Function1<Boolean, Unit> {

    override fun invoke(checked: Boolean) {
        rechargeActivity.safeRunOnUiThread(RechargeSuccessUpdateAction(checked, rechargeActivity))
    }

}
