/*
 * Carries the same strategy result fields as the universal result, but its content is typed as
 * TalentCardContentNameValuePairs through BaseTDStrategyResult.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class TalentCardResult(
    override val appId: String,
    override val channelMsgType: String,
    override val content: NameValuePair<TalentCardContentNameValuePairs>,
    override val opsProperties: Any,
    override val pushId: String,
    override val taskId: String,
    override val userParams: Any
) : BaseTDStrategyResult<TalentCardContentNameValuePairs>
