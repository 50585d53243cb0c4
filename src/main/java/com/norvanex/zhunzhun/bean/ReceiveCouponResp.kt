/*
 * Coupon claim response whose immutable DataBean gives every field a default, so absent fields
 * read as -1 for index and state and as 0 for the rest.
 */
package com.norvanex.zhunzhun.bean

class ReceiveCouponResp : BaseResponse<ReceiveCouponResp.DataBean>() {
    data class DataBean(
        // 第几次获得优惠券，状态为 0 无券可领，状态为 1，有券可领，index表示为第几次，
        // 第一次为0,第二次为1,当状态为0 时候，没有这个字段
        val index: Int = -1,
        val coin_num: Long = 0,
        val reward_num: Long = 0,
        val question_num: Int = 0,
        val im_num: Long = 0,
        // 优惠券数量(单位天,不转换成qtime)
        val free_num: Long = 0,
        // 优惠券状态, 0: 没有优惠券可以领取了 1:有优惠券可以领取
        val state: Int = -1,
        // 优惠券过期时间
        val expire_date: Long = 0,
        // 用完券之后，奖励的积分
        val cost_point_num: Long = 0
    )
}
