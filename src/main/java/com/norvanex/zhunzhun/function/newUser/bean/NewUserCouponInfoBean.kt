/*
 * Response model whose data is a list of ItemBean entries, each holding an item id, type, original
 * price (a Long, 0 by default) and resource list.
 */
package com.norvanex.zhunzhun.function.newUser.bean

import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.function.vip.bean.GetUserKindsResourceBean

import java.util.ArrayList

class NewUserCouponInfoBean : BaseResponse<ArrayList<NewUserCouponInfoBean.ItemBean>>() {
    override fun toString(): String = "NewUserCouponInfoBean(data=${data})"

    class ItemBean {
        var item_id: String? = null
        var item_type: String? = null
        var origin_price: Long = 0

        var resource_list: ArrayList<GetUserKindsResourceBean.DataBean>? = null
    }
}
