/*
 * Immutable value that pairs an integer type with a title string.
 */
package com.norvanex.zhunzhun.bean

data class TalentTypeBean(
    val type: Int,
    val title: String,
)
