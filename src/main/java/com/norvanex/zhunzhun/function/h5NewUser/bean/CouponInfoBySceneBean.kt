/*
 * Wraps a list of coupons of the NewUserCoupon type nested in H5NewUserStateBean, defaulting to
 * empty, beside BaseBean's fields.
 */
package com.norvanex.zhunzhun.function.h5NewUser.bean

import com.norvanex.zhunzhun.bean.BaseBean
import java.util.ArrayList

data class CouponInfoBySceneBean(
        val data: ArrayList<H5NewUserStateBean.NewUserCoupon> = arrayListOf(),
) : BaseBean() {

    override fun toString(): String {
        return "H5NewUserStateBean(state=$state, data=$data)"
    }
}
