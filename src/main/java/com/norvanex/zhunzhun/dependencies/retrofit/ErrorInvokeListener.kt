/*
 * Single-method callback receiving a Throwable, usable as a lambda.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

fun interface ErrorInvokeListener{
    fun errorInvoke(e: Throwable)
}
