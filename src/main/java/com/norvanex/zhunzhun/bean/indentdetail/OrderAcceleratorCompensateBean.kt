/*
 * Holds a JSON payload, mapped through Gson's SerializedName keys, that links an order and its
 * accelerator order to a gifted coupon and the texts shown for it.
 */
package com.norvanex.zhunzhun.bean.indentdetail

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so a key missing from the JSON leaves an empty value
 * rather than null.
 */
data class OrderAcceleratorCompensateBean(
    //订单ID
    @SerializedName("order_id")
    var orderId: String = "",
    //加速订单ID
    @SerializedName("accelerator_order_id")
    var acceleratorOrderId: String = "",
    //赠送优惠卷ID
    @SerializedName("coupon_id")
    var couponId: String = "",
    //提示语
    @SerializedName("coupon_lead")
    var couponLead: String = "",
    //优惠卷名称
    @SerializedName("coupon_name")
    var couponName: String = "",
    //优惠卷高亮文字
    @SerializedName("coupon_highlight")
    var couponHighlight: String = "",
    //优惠卷简介
    @SerializedName("coupon_intro")
    var couponIntro: String = "",
    //优惠卷失效文案
    @SerializedName("coupon_expire_text")
    var couponExpireText: String = ""
)
