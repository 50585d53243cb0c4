/*
 * Mutable generic holder: func and err start as empty strings, and data starts null.
 */
package com.norvanex.zhunzhun.base

class HandleCallbackBean<T> {
    var func = ""
    var err = ""
    var data: T? = null
    override fun toString(): String {
        return "HandleCallbackBean(func='$func', err='$err', data='$data')"
    }
}
