/*
 * Applies a first-recharge flag fetched after a recharge. When the flag differs from the
 * activity's is_first_recharge, it calls FirstRechargeManager.jumpFirstRecharge, then passes the
 * flag to setUserRechargeUI.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.norvanex.zhunzhun.function.firstRechaege.FirstRechargeManager

class RechargeSuccessUpdateAction(
    private val checked: Boolean,
    private val rechargeActivity: NewRechargeStarCoinActivity
) :
    Function0<Unit> {

    override fun invoke() {
        if (checked != rechargeActivity.is_first_recharge) {
            //状态不一致跳转
            FirstRechargeManager.jumpFirstRecharge(rechargeActivity)
        }
        rechargeActivity.setUserRechargeUI(checked)
    }

}
