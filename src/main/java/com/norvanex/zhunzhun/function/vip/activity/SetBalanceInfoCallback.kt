/*
 * Fills the five balance fields of the recharge screen from a wallet balance, dividing each amount
 * by 100. When the balance is null, all five fields show 0.00.
 */
package com.norvanex.zhunzhun.function.vip.activity

import com.norvanex.zhunzhun.bean.WalletBalanceBean
import java.text.DecimalFormat

class SetBalanceInfoCallback(
    private val data: WalletBalanceBean.DataBean?,
    private val rechargeActivity: NewRechargeStarCoinActivity
) : Function0<Unit> {

    override fun invoke() {
        if (data != null) {
            // The pattern drops trailing zeros and keeps at most two decimals. For example, 12345
            // shows as 123.45, 1250 as 12.5, and 0 as 0, which differs from the 0.00 shown for
            // null. The separators follow the default locale.
            val df = DecimalFormat("#.##")
            rechargeActivity.binding.tvBalance.text = df.format(data.total.toDouble() / 100.0)
            rechargeActivity.binding.tvCanuseBalance.text = df.format(data.balance.toDouble() / 100.0)
            rechargeActivity.binding.tvFreezeBalance.text = df.format(data.total_frozen_coin.toDouble() / 100.0)
            rechargeActivity.binding.tvSigninBalance.text =
                df.format(data.time_limited_coin.toDouble() / 100.0)
            rechargeActivity.binding.tvActivityBalance.text =
                df.format(data.activity_coin.toDouble() / 100.0)
        } else {
            rechargeActivity.binding.tvBalance.text = "0.00"
            rechargeActivity.binding.tvCanuseBalance.text = "0.00"
            rechargeActivity.binding.tvFreezeBalance.text = "0.00"
            rechargeActivity.binding.tvSigninBalance.text = "0.00"
            rechargeActivity.binding.tvActivityBalance.text = "0.00"
        }
    }

}
