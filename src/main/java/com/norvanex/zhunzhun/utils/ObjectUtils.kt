/*
 * Null-aware helpers for checking, comparing and hashing values, exposed to Java under the class
 * name ObjectUtils.
 */
@file:JvmName("ObjectUtils")

package com.norvanex.zhunzhun.utils

inline fun <T : Any> requireNonNull(value: T?): T {
    if (value == null) throw IllegalStateException("value is null")

    return value
}

inline fun <T> equals(a: T?, b: T?): Boolean {
    // Two nulls compare equal; otherwise the result falls back to a's equals.
    return a === b || (a != null && a == b)
}

inline fun hash(vararg a: Int): Int {
    return a.contentHashCode()
}
inline fun hashCode(vararg a: Any?): Int {
    return a.contentHashCode()

}
