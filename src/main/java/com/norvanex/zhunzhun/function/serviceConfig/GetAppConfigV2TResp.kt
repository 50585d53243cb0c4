/*
 * Holds the shape of the app config response, whose data carries a strategy id and three lists of
 * string rules labelled high, low and medium.
 */
package com.norvanex.zhunzhun.function.serviceConfig

import com.norvanex.zhunzhun.bean.BaseResponse

class GetAppConfigV2TResp : BaseResponse<GetAppConfigV2TResp.DataBean?>() {

    data class DataBean(
        var config_rules_config: ConfigRulesConfig? = null
    )

    data class ConfigRulesConfig(
        var strategy_id: String? = null,
        var config_rules_high: List<ConfigRule>? = null,
        var config_rules_low: List<ConfigRule>? = null,
        var config_rules_medium: List<ConfigRule>? = null
    )

    /**
     * Each rule maps original_content to replaced_content, with match_type choosing exact or regex
     * matching in StringRuleProcessor.updateRules.
     */
    data class ConfigRule(
        var rule_type: String? = null,
        var match_type: String? = null,
        var original_content: String? = null,
        var replaced_content: String? = null,
        var deal_object: String? = null
    )
}
