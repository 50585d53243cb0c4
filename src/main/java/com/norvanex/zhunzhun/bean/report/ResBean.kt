/*
 * Holds one report entry in fourteen mutable properties, pairing each of four areas' description
 * text with its score, which is kept as a string.
 */
package com.norvanex.zhunzhun.bean.report

data class ResBean(
        var career_des: String,
        var career_score: String,
        var health_des: String,
        var health_score: String,
        var love_des: String,
        var love_score: String,
        var money_des: String,
        var money_score: String,
        var name: String,
        var astrolabe: String,
        var overview: String,
        var payment_state: Int,
        var item_val: String,
        var title: String
)
