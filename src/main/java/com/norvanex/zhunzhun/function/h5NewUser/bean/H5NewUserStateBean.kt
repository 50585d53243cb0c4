/*
 * Models a BaseBean response whose Data holds a state code, a coupon list and two consume-state
 * integers; NewUserCoupon describes one coupon and is shared with CouponInfoBySceneBean.
 */
package com.norvanex.zhunzhun.function.h5NewUser.bean

import com.norvanex.zhunzhun.bean.BaseBean
import java.util.ArrayList

data class H5NewUserStateBean(
        val data: Data,
) : BaseBean() {

    override fun toString(): String {
        return "H5NewUserStateBean(state=$state, data=$data)"
    }

    /**
     * The two consume-state fields have no defaults, so building Data requires them, while state
     * and the list may be omitted.
     */
    data class Data(
            val state: Int = 0,
            var new_user_coupon: ArrayList<NewUserCoupon> = arrayListOf(),
            val coupon_consume_state: Int,
            val cash_coupon_consume_state: Int,
    )

    /**
     * Every field has a default, so a coupon can be built with no arguments and then filled
     * through its var properties.
     */
    data class NewUserCoupon(
            var coupon_des: String = "",
            var coupon_from_type: Int = 0,
            var coupon_kind: String = "",
            var coupon_name: String = "",
            var discount_info: String = "",
            var discount_price: Double = 0.0,
            var origin_price: Double = 0.0,
            var price_icon: String = "",
            var wallet_pay_allowed: Int = 0,
            var scene: String = "",
            var coupon_id: String = "",
            var price_limit: Double = 0.0,
            var countdownTime : Long = 0,
            var expire_des : String = "",
            var activity_key : String = "",
    )

}
