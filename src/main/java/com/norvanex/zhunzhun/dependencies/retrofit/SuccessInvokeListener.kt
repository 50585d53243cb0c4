/*
 * Hook called with a successful response before the observer's own callbacks.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

interface SuccessInvokeListener<T> {
    fun successInvoke(it:T)
}
