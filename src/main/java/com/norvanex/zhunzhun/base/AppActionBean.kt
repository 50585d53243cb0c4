package com.norvanex.zhunzhun.base

/**
 * App 动作 bean
 */
data class AppActionBean(val index: Int = -1, val content: Any?)
