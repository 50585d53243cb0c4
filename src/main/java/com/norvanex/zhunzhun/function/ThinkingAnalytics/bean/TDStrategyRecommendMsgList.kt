package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

/**
 * 策略引擎下发的推荐列表
 */
data class TDStrategyRecommendMsgList(
    override val appId: String,
    override val channelMsgType: String,
    override val content: NameValuePair<TDStrategyRecommendMsgListNameValuePairs>,
    override val opsProperties: Any,
    override val pushId: String,
    override val taskId: String,
    override val userParams: Any
) : BaseTDStrategyResult<TDStrategyRecommendMsgListNameValuePairs>
