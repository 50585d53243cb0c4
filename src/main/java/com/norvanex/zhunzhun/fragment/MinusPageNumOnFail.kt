/*
 * Delegates the rollback to minusPageNumSafely, which the login-expired path also uses.
 */
package com.norvanex.zhunzhun.fragment

/**
 * 获取消息列表返回onFail时，页码减1
 */
internal fun AdvisoryMessageFragment.minusPageNumOnFail() {
    minusPageNumSafely()
}
