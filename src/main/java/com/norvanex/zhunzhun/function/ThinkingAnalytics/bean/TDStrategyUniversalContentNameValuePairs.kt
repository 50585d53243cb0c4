/*
 * Popup content payload of a strategy result; type constants and two helpers derive coupon support
 * and Lottie poster display.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

/**
 * 策略引擎下发的弹窗内容
 */
data class TDStrategyUniversalContentNameValuePairs(
    /**
     * 弹窗标题
     */
    val popup_title: String = "",
    /**
     * 弹窗副标题
     */
    val popup_content: String = "",
    /**
     * 优惠券有效期
     */
    val popup_valid_date: String = "",
    /**
     * 按钮文案
     */
    val popup_btn_content: String = "",
    /**
     * 跳转Url
     */
    val popup_target_url: String = "",
    val activity_id: String = "",

    /**
     * 动态字段
     */
    val index_list: TDStrategyUniversalIndexValues? = null,

    /**
     * 弹窗类型 1:领券中心 2:活动弹窗 3:Lottie动画海报
     */
    val type: Int = -1,

    /**
     * Lottie 动画弹窗资源地址
     */
    val marketingposter_url: String = "",

    /**
     * 优惠券领取状态
     */
    val coupon_received: Boolean? = null,

    val task_id: String? = null
) {
    companion object {
        /**
         * These values match the type field; its default -1 matches none of them.
         */
        const val TYPE_COUPON = 1
        const val TYPE_ACTIVITY = 2
        const val TYPE_LOTTIE_POSTER = 3
    }

    /**
     * True for types 1 and 3, so a Lottie poster also counts; type 2 or -1 gives false.
     */
    val supportsCoupon: Boolean
        get() = type == TYPE_COUPON || type == TYPE_LOTTIE_POSTER

    /**
     * Type 3 with a blank marketingposter_url still returns false, so both checks must pass.
     */
    fun isLottiePoster(): Boolean = type == TYPE_LOTTIE_POSTER && !marketingposter_url.isBlank()
}
