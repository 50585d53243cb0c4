/*
 * Immutable data class holding one non-null Boolean flag, is_authorized.
 */
package com.norvanex.zhunzhun.base

data class HandlePushNotificationCallbackBean(
    val is_authorized:Boolean
)
