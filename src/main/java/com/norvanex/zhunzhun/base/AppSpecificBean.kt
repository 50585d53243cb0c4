package com.norvanex.zhunzhun.base

/**
 * 标记特定的App动作
 *
 * @property index 特定动作的 index
 */
data class AppSpecificBean(val index: Int)
