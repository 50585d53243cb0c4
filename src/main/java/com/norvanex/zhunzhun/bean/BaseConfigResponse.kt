/*
 * Models a configuration response: BaseConfigResponse extends BaseResponse with BaseConfigBean as
 * its payload type, and nests the data classes for message pop pacing, voice-change options,
 * general app switches with slide-jump settings, the default consult filter and per-ad-platform
 * risk-mode rules. @Keep stops R8/ProGuard from stripping or renaming these classes, so their
 * snake_case property names survive shrinking.
 */
package com.norvanex.zhunzhun.bean

import androidx.annotation.Keep

@Keep
class BaseConfigResponse : BaseResponse<BaseConfigResponse.BaseConfigBean>() {


    /**
     * The first two properties are non-null. The other three are nullable, and only
     * risk_mode_switch_config defaults to null.
     */
    @Keep
    data class BaseConfigBean(
        var inside_msg_pop_config: InsideMsgPopConfigBean,
        var voice_change_config: ArrayList<VoiceChangeConfigBean>,
        var platform_general_config_v1: PlatformGeneralConfigV1Bean?,
        var default_consult_filter_config: DefaultConsultFilterConfig?,
        var risk_mode_switch_config: RiskModeSwitchConfig? = null
    )

    // 站内消息连续弹出的配置
    @Keep
    data class InsideMsgPopConfigBean(
        val inside_msg_pop_duration: Int,
        val inside_msg_pop_num: Int
    )

    /**
     * isCheck is the only property with a default (false), so it may be omitted when constructing.
     */
    @Keep
    data class VoiceChangeConfigBean(var type: Int, var name: String, var value: String, var isCheck: Boolean = false)

    /**
     * 用来配置 app 内大局观等全局性配置的
     */
    @Keep
    data class PlatformGeneralConfigV1Bean(
        var in_app_push_opened: Boolean = true,
        var slide_jump_config: SlideJumpConfigBean? = null
    )

    /**
     * The filter value is 0 when none is passed to the constructor.
     */
    @Keep
    data class DefaultConsultFilterConfig(
        val default_consult_list_filter: Int = 0
    )

    /**
     * All four properties are required here, unlike the defaulted fields of the other nested
     * beans.
     */
    @Keep
    data class SlideJumpConfigBean(
        var open: Boolean,
        var hover_duration: Int,
        var animation_duration: Long,
        var jump_position: Int
    )

    /**
     * 风险防控模式-开关相关配置
     */
    @Keep
    data class RiskModeSwitchConfig(
        var attribution_rules: List<AttributionRule>? = null
    )

    /**
     * 风险防控模式-媒体渠道开关
     */
    @Keep
    data class AttributionRule(
        var ad_platform: String = "",
        var enable_low_risk_mode: Boolean = false
    )


}
