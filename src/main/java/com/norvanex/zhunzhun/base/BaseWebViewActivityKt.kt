/*
 * Returns the caller's method name: stack index 2 skips getStackTrace and this function itself.
 */
@file:JvmName("BaseWebViewActivityKt")

package com.norvanex.zhunzhun.base

fun getCurrentMethodName(): String? {
    return Thread.currentThread().stackTrace[2].methodName
}
