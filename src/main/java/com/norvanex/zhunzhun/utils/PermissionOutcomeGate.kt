/*
 * Forwards only the first outcome to the callback; every later deliver call returns false without
 * invoking it.
 */
package com.norvanex.zhunzhun.utils

class PermissionOutcomeGate<T>(
    private val callback: (T) -> Unit
) {
    private var delivered = false

    fun deliver(outcome: T): Boolean {
        if (delivered) return false
        delivered = true
        callback(outcome)
        return true
    }
}
