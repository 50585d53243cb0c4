/*
 * Response listing a user's resources, where each DataBean mixes validity-period fields, coupon
 * fields and a kind code; both classes override toString to print every field.
 */
package com.norvanex.zhunzhun.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetUserKindsResourceBean : BaseBean() {
    var data: List<DataBean> = ArrayList()
    var resource_type: Int = 0

    /**
     * Interpolating data prints each element through DataBean's own toString override.
     */
    override fun toString(): String {
        return "GetUserKindsResourceBean(data=$data, resource_type=$resource_type)"
    }

    class DataBean {
        var resource_id: Int = 0
        var period_type: Int = 0
        var start_time: Long = 0
        var end_time: Long = 0
        var status: Int = 0
        var created_time: String? = null

        // 优惠券
        var coupon_kind: String? = null
        var coupon_name: String? = null
        var coupon_des: String? = null
        /**
         * These nullable Ints, unlike priority, stay null when absent instead of reading as 0.
         */
        var wallet_pay_allowed: Int? = null
        var priority: Int = 0
        var discount_price: Int? = null
        var discount_info: String = ""
        var available_status: Int? = null

        var type: Int = 0
        var resource_name: String = ""
        /**
         * Defaults to -1 rather than 0, so an unset kind differs from a real zero code.
         */
        var resource_kind: Int = -1

        override fun toString(): String {
            return "DataBean(resource_id=$resource_id, period_type=$period_type, start_time=$start_time, end_time=$end_time, status=$status, created_time=$created_time, coupon_kind=$coupon_kind, coupon_name=$coupon_name, coupon_des=$coupon_des, wallet_pay_allowed=$wallet_pay_allowed, priority=$priority, discount_price=$discount_price, discount_info='$discount_info', available_status=$available_status, type=$type, resource_name='$resource_name', resource_kind=$resource_kind)"
        }
    }
}
