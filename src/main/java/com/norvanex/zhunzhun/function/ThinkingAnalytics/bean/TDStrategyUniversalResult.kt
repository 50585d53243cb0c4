/*
 * Implements BaseTDStrategyResult for universal strategy content, so content carries
 * TDStrategyUniversalContentNameValuePairs.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class TDStrategyUniversalResult(
    override val appId: String,
    override val channelMsgType: String,
    override val content: NameValuePair<TDStrategyUniversalContentNameValuePairs>,
    override val opsProperties: Any,
    override val pushId: String,
    override val taskId: String,
    override val userParams: Any
) : BaseTDStrategyResult<TDStrategyUniversalContentNameValuePairs>
