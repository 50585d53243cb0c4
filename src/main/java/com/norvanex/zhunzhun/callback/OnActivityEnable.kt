/*
 * Single-method callback that lets a caller be notified with no arguments.
 */
package com.norvanex.zhunzhun.callback

interface OnActivityEnable {
    fun callback()
}
