/*
 * Pairs a message type constant with a payload typed by it.
 */
package com.norvanex.zhunzhun.im.model

import com.norvanex.zhunzhun.utils.Constants

data class AdvisoryMessageListBean(
    private val type: Constants.MessageTypeConstant,
    private val data: Any //实际类型以上面type为准
)
