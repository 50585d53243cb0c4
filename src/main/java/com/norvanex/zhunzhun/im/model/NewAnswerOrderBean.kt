/*
 * Immutable record of an expert's answer order notice with all fields nullable; data class
 * equality compares all eleven fields.
 */
package com.norvanex.zhunzhun.im.model

data class NewAnswerOrderBean(
    val expertId: String?,
    val expertNickname: String?,
    val expertAvatar: String?,
    // 简介
    val intro: String?,
    // 问题
    val title: String?,
    // 时间戳
    val timestamp: String?,
    // 跳转类型
    val linkType: Int?,
    // 跳转链接
    val linkUrl: String?,
    // 订单类型
    val orderType: String?,
    // 订单id
    val orderId: String?,
    // 是否弹窗
    val isPopWindow: Boolean?,
)
