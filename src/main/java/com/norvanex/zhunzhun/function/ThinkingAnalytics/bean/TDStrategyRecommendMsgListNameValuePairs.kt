/*
 * Recommend list item payload carried inside a strategy result's content.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

/**
 * Every field has a default, and position falls back to -1.
 */
data class TDStrategyRecommendMsgListNameValuePairs(
    /** 对方名字 */
    val peer_name: String = "",
    /** 消息内容 */
    val msg_content: String = "",
    /** 好评率 */
    val good_rate: String = "",
    /** 最近聊天 */
    val recent_chat: String = "",
    /** 头像 */
    val avatar: String = "",
    /** 专家ID */
    val expert_id: String = "",
    /** 在列表中的位置 */
    val position: Int = -1,
)
