/*
 * Models the response of a new-user information request. NewUserInfoBean extends BaseBean and
 * wraps a nullable Data payload plus a request id. Data groups the user's coupon list, their free
 * chat allowance as a FreeChatInfoBean, and state flags about answers and the last order. The
 * toString overrides build readable dumps, with Data's generated toString calling the nested
 * overrides.
 */
package com.norvanex.zhunzhun.function.newUser.bean

import com.norvanex.zhunzhun.bean.BaseBean

/**
 * 新用户信息接口返回数据
 */
class NewUserInfoBean : BaseBean() {
    /**
     * Defaults to null, so callers must null-check it before reading coupons or chat info.
     */
    var data: Data? = null
    var req_id: String? = null

    /**
     * data and req_id are printed through their own toString, so nested coupon and chat details
     * appear too.
     */
    override fun toString(): String {
        return "NewUserInfoBean(data=$data, req_id=$req_id)"
    }

    /**
     * free_chat_info, had_answer, last_item_type and state have no defaults, so every construction
     * must supply them. new_user_coupon starts as an empty mutable list.
     */
    data class Data(
        var new_user_coupon: ArrayList<NewUserCoupon> = arrayListOf(), //新用户优惠券
        val free_chat_info: FreeChatInfoBean, //新用户免费聊天信息
        val had_answer: Int, //是否已回答过问题
        val last_order_id: String = "", //上笔订单ID
        val last_item_type: Int, //上笔订单类型
        val state: Int //新用户状态
    )

    /**
     * Every field has a default, so NewUserCoupon() yields a blank coupon. Only price_type is
     * nullable.
     */
    data class NewUserCoupon(
        var coupon_kind: Int = 0, // 优惠券类型
        var coupon_name: String = "", // 优惠券名
        var coupon_des: String = "", // 优惠券描述
        var wallet_pay_allowed: Int = 0, // 钱包是否可用
        var discount_price: Double = 0.0, // 优惠券优惠价格
        var origin_price: Double = 0.0, // 原价
        var discount_info: String = "", // 优惠信息
        var coupon_from_type: Int = 0, // 优惠券来源类型
        var price_icon: String = "", // 价格符号
        var price_limit: Double = 0.0,  // 优惠券最低适用价格
        var expire_des: String = "",  // 有效期
        var show_name: String = "",  // 展示名称
        var show_des: String = "",  // 展示描述
        var coupon_status: Int = 0,  // 优惠券状态
        var coupon_expire: Long = 0L,  // 优惠券过期时间
        var is_free: Int = 0,  // 是否是免费的
        var activity_key: String = "",  // 领券的标识
        var price_type: Int? = null  // 价格类型
    ) {
        override fun toString(): String {
            return "NewUserCoupon(coupon_kind='$coupon_kind', coupon_name='$coupon_name', coupon_des='$coupon_des', " +
                    "wallet_pay_allowed=$wallet_pay_allowed, discount_price=$discount_price, " +
                    "origin_price=$origin_price, discount_info='$discount_info', " +
                    "coupon_from_type=$coupon_from_type, price_icon='$price_icon', price_limit=$price_limit, " +
                    "expire_des='$expire_des', show_name='$show_name', show_des='$show_des', " +
                    "coupon_status=$coupon_status, coupon_expire=$coupon_expire, is_free=$is_free, " +
                    "activity_key='$activity_key')"
        }
    }

    /**
     * All fields default to zero or empty strings, so an empty instance reports 0 of 0 minutes.
     */
    data class FreeChatInfoBean(
        var total_minute: Int = 0,
        var coupon_name: String = "", // 优惠券名
        var coupon_des: String = "", // 优惠券描述
        var show_des: String = "",  // 展示描述
        var show_name: String = "",  // 展示名称
        var remain_minute: Int = 0 // 剩余时长
    ) {
        /**
         * String fields are wrapped in single quotes and numbers are printed bare.
         */
        override fun toString(): String {
            return "FreeChatInfoBean(total_minute=$total_minute, coupon_name='$coupon_name', " +
                    "coupon_des='$coupon_des', show_des='$show_des', show_name='$show_name', " +
                    "remain_minute=$remain_minute)"
        }
    }
}
