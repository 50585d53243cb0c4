package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

/**
 * Shared shape of strategy results; K is the type inside content's nameValuePairs.
 */
interface BaseTDStrategyResult<K> {
    /** 应用ID */
    val appId: String

    /** 消息的下发渠道 */
    val channelMsgType: String

    /** 下发消息内容，K 为各策略对应的内容类型 */
    val content: NameValuePair<K>

    /** 策略扩展属性信息 */
    val opsProperties: Any

    /** 消息标识ID */
    val pushId: String

    /** 策略任务的ID */
    val taskId: String

    /** 策略结果的 user_params 字段 */
    val userParams: Any
}
