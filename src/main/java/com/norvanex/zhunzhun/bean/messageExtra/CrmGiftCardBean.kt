package com.norvanex.zhunzhun.bean.messageExtra

/**
 * CRM 送服务卡片消息体
 * @property type 1=优惠券, 2=语音通话时长, 3=聊天次数
 * @property coupon_id 优惠券ID
 * @property expire_date 有效期
 * @property gift_count 赠送次数
 * @property coupon_name 优惠券名称
 * @property title 卡片大标题
 * @property text 卡片小标题
 * @property image 图片地址
 * @property page_url 跳转链接
 * @property button_name 按钮文字（优先于自动拼接）
 * @property button_link 跳转链接
 * @property action_type 点击行为
 */
data class CrmGiftCardBean(
    val type: Int = 0,
    val coupon_id: String? = null,
    val expire_date: String? = null,
    val gift_count: Int? = null,
    val coupon_name: String? = null,
    val title: String? = null,
    val text: String? = null,
    val image: String? = null,
    val page_url: String? = null,
    val button_name: String? = null,
    val button_link: String? = null,
    val action_type: Int? = null
) {
    /**
     * Codes carried in type: 1 coupon, 2 voice-call time, 3 chat count.
     */
    companion object {
        const val TYPE_COUPON = 1
        const val TYPE_VOICE_TIME = 2
        const val TYPE_CHAT_NUM = 3
    }

    /** 实际显示的文案：优先用 title，兜底用 coupon_name */
    val displayText: String get() = title ?: coupon_name ?: ""

    /** 按钮文字：优先用 button_name，兜底按 type 拼接 */
    val buttonText: String
        get() = button_name ?: when (type) {
            // Chat-count cards and unknown types have no fallback label, so they show an empty
            // button unless button_name is set. An empty but non-null button_name still overrides
            // the fallback.
            TYPE_COUPON -> "立即使用"
            TYPE_VOICE_TIME -> "发起连麦"
            else -> ""
        }

    /** 跳转链接：优先用 button_link，兜底用 page_url */
    val jumpUrl: String? get() = button_link ?: page_url
}
