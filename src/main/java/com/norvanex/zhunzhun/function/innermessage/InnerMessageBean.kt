/*
 * Generic envelope for an in-app message: a payload, its InnerMessageType and a timestamp.
 */
package com.norvanex.zhunzhun.function.innermessage

data class InnerMessageBean<T>(val data: T, val type: InnerMessageType, val timeStamp: Long)
