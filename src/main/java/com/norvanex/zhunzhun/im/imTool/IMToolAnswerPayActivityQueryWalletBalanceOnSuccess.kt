/*
 * Stores the fetched balance and shows it in yuan.
 */
package com.norvanex.zhunzhun.im.imTool

import android.widget.TextView
import com.norvanex.zhunzhun.R
import java.text.DecimalFormat

fun IMToolAnswerPayActivity.queryWalletBalanceOnSuccess(balanceNumber: Any?) {
    // The cast throws if the value is null or not a Long.
    balance = balanceNumber as Long
    // For example, 1234 cents shows as 12.34 and 1200 as 12, because # drops trailing zeros.
    val decimalFormat = DecimalFormat("#.##")
    // balance is kept in cents
    findViewById<TextView>(R.id.tv_balance).text = "(余额${decimalFormat.format(balance.toDouble()/100)})"

}
