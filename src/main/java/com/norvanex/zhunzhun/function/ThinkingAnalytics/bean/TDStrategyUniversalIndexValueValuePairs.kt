/*
 * Holds one index, which is -1 when the argument is omitted and may also be null.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class TDStrategyUniversalIndexValueValuePairs(
    val index: Int? = -1
)
