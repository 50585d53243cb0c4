/*
 * Turns a balance held in hundredths into text for the popup's tv_balance view; for example 1234
 * shows as "(余额12.34)" and 1200 as "(余额12)".
 */
package com.norvanex.zhunzhun.pay

import android.widget.TextView
import com.norvanex.zhunzhun.R
import java.text.DecimalFormat

internal class PayPopupWinBalanceAction(val data: Any?, val payPopupWin: PayPopupWin) : ()->Unit {
    override fun invoke() {
        data.toString()
        // The cast fails unless data is a Long.
        val balance = data as Long
        val format = DecimalFormat("#.##")
        payPopupWin.view.findViewById<TextView>(R.id.tv_balance).text = "(余额" + format.format(balance.toDouble() / 100).toString() + ")"
    }
}
