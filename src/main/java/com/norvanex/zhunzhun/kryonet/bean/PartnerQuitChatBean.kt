package com.norvanex.zhunzhun.kryonet.bean

/**
 * 描述: 对方退出对话
 */

data class PartnerQuitChatBean(
    //通道号
    val channel: String = "",

    //视频ID
    val vcId: String = "",

    //用户ID
    val userId: String = "",

    //专家ID
    val expertId: String = "",

    //专家预留了未来事件而挂机, 标识需不需要显示预留时间展示
    val expertReservedHangup: Boolean = false,

    //中断
    val interrupted: Boolean = false,

    //退还的免费分钟数
    val refundFreeMinutes: Int = 0,
)
