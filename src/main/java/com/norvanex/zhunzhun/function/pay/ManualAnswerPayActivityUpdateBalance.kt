/*
 * Stores the passed balance on the activity and shows it divided by 100 with at most two decimals;
 * data must be a non-null Long or the cast throws.
 */
package com.norvanex.zhunzhun.function.pay

import android.widget.TextView
import com.norvanex.zhunzhun.R
import java.text.DecimalFormat

 internal fun ManualAnswerPayActivity.updateBalance(data: Any?) {
     data.toString()
     this@updateBalance.balance = data as Long
     val df = DecimalFormat("#.##")
     val tv_balance = findViewById<TextView>(R.id.tv_balance)
     // For example, 1250 shows as (余额12.5), since the #.## pattern drops trailing zeros.
     tv_balance.text = "(余额" + df.format(balance.toDouble() / 100) + ")"
 }
