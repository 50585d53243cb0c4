/*
 * A result matches when it is non-empty, its grant-result count equals its name count, and it
 * names the expected set in any order.
 */
package com.norvanex.zhunzhun.utils

object PermissionResultCorrelation {
    fun matches(
        expected: Set<String>,
        actual: Array<out String>,
        grantResultCount: Int
    ): Boolean {
        return actual.isNotEmpty() &&
            actual.size == grantResultCount &&
            actual.toSet() == expected
    }
}
