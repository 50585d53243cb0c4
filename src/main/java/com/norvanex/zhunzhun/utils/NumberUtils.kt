/*
 * Formats numbers for display: a percentage ratio and a capped count.
 */
package com.norvanex.zhunzhun.utils

import java.text.NumberFormat

class NumberUtils {
    val numText = arrayOf("")

    companion object {

        /**
         * 原价 售价 折扣
         */
        fun getDiscount(gross: Int, original_price: Int): String {
            val instance = NumberFormat.getInstance()
            instance.maximumFractionDigits = 2
            // Gives gross as a percentage of original_price with at most two decimals, formatted
            // for the default locale; for example, 80 and 100 give "80", and 2 and 3 give "66.67".
            return instance.format((gross.toFloat() / original_price * 100.0f))
        }

        // Only counts above max become the fixed label, so max itself (99000 by default) still
        // prints as "99000".
        fun getMaxNumStr(total: Int, max:Int =  99000): String {
            return if (total > max){
                "9.9w+"
            } else {
                total.toString()
            }
        }

        fun getUpperNumber(num: Int): String {
            return ""
        }
    }

}
