/*
 * Holds integer event codes for TCP replies and order status changes.
 */
package com.norvanex.zhunzhun.function.aiComfort

object AiComfortEvents {
    const val TCP_REPLY = 3601
    const val ORDER_STATUS_CHANGED = 3602
}
