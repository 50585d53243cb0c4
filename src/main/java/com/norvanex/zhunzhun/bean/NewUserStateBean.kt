/*
 * Wraps new-user state in a BaseBean, where the nested Data groups timing, amount, chat and coupon
 * fields.
 */
package com.norvanex.zhunzhun.bean

class NewUserStateBean(
        val data: Data
) : BaseBean() {

        /**
         * Only state and new_user_coupon have defaults, so every other field must be given when
         * constructing Data.
         */
        data class Data(
                val state: Int = 0,
                val remain_time: Long,
                val amount: Int,
                val chat_state: Int,
                val popupLink: String,
                val first_consume_time: Int,
                val coupon_state: Int,
                val start_time: Long,
                val end_time: Long,
                var new_user_coupon: NewUserCoupon = NewUserCoupon(),
                val coupon_consume_state: Int
        )

        data class State(
                val code: Int,
                val msg: String
        )
}
