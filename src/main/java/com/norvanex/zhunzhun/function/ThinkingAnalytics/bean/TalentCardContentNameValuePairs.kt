/*
 * Holds a talent card's button text, button link, close time and expert number, each defaulting to
 * empty or zero.
 */
package com.norvanex.zhunzhun.function.ThinkingAnalytics.bean

data class TalentCardContentNameValuePairs(
    val talent_btn_content: String = "", //按钮内容
    val talent_btn_url: String = "", //按钮url
    val talent_close_time: Int = 0, //关闭时间
    val expert_id: String = "" //专家编号
)
