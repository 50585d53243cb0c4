/*
 * Typed response for coupon payment whose DataBean payload declares no fields.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class CouponPayBean : BaseResponse<CouponPayBean.DataBean>(){

    class DataBean{

    }
}
