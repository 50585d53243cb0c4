/*
 * Collects index entries in a mutable list that starts empty.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

import java.util.ArrayList

data class TDStrategyUniversalIndexValues(
    val values: ArrayList<TDStrategyUniversalIndexValueBean> = arrayListOf()
)
