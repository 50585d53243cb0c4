package com.norvanex.zhunzhun.bean.messageExtra

/**
 * IM咨询工具卡片消息
 * @property type 类型
 * @property title 标题
 * @property text 描述文案
 * @property image 图片
 * @property page_url 跳转链接
 * @property button_name 按钮文字
 * @property button_link 按钮跳转链接
 */
data class IMQuestionToolDetailBean(
    val type: Int = 1,
    val title: String = "",
    val text: String = "",
    val image: String = "",
    val page_url: String = "",
    val button_name: String = "",
    val button_link: String = "",
)
