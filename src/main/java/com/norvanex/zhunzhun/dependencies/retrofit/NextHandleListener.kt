/*
 * Lambda-friendly callback that receives a whole response of type T.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

fun interface NextHandleListener<T> {
    fun handleNext(resp: T)
}
