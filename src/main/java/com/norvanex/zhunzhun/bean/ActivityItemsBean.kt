/*
 * Immutable data class of ten fields; money amounts such as gross stay Strings, while type, voice
 * count and group are Ints.
 */
package com.norvanex.zhunzhun.bean

data class ActivityItemsBean(
        val id: String,
        val provider_id: String,
        val name: String,
        val item_type: Int,
        val voice_num: Int,
        val gross: String,
        val currency: String,
        val original_gross: String,
        val return_gross: String,
        val item_group: Int
)
