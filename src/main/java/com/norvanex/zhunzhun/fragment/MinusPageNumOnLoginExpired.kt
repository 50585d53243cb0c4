/*
 * Same rollback as the failure path, delegated to minusPageNumSafely.
 */
package com.norvanex.zhunzhun.fragment

/**
 * 获取消息列表返回onLoginExpired时，页码减1
 */
internal fun AdvisoryMessageFragment.minusPageNumOnLoginExpired() {
    minusPageNumSafely()
}
