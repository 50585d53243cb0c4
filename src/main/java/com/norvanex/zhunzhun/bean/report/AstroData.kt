/*
 * Pairs an integer item_val with an astro string in one mutable holder.
 */
package com.norvanex.zhunzhun.bean.report

data class AstroData(
    var item_val: Int,
    var astro: String
)
