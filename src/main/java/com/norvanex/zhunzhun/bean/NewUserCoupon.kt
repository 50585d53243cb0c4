/*
 * Data class describing a coupon; every field has a default, so NewUserStateBean can build one
 * with no arguments.
 */
package com.norvanex.zhunzhun.bean

data class NewUserCoupon(
        var coupon_des: String = "",
        var coupon_from_type: Int = 0,
        var coupon_kind: String = "",
        var coupon_name: String ="",
        var discount_info: String = "",
        var discount_price: Int = 0,
        var origin_price: Int = 0,
        var price_icon: String = "",
        var wallet_pay_allowed: Int = 0
)
