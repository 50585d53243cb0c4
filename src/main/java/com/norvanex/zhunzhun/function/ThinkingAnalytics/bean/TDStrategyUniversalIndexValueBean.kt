/*
 * Holds a single index entry under the nameValuePairs property.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class TDStrategyUniversalIndexValueBean(
    val nameValuePairs: TDStrategyUniversalIndexValueValuePairs
)
