package com.norvanex.zhunzhun.events

/**
 * 刷新AB配置
 */
class RefreshAbEvent(val refreshHomeIcon: Boolean = false)
