/*
 * Process-wide holder for attribution rules, starting as an empty list.
 */
package com.norvanex.zhunzhun.function.config

import com.norvanex.zhunzhun.bean.BaseConfigResponse

object BaseConfigHolder {

    @JvmStatic
    var attributionRules: List<BaseConfigResponse.AttributionRule> = emptyList()

}
