/*
 * Response carrying a list of coupon records, each with Long start and end times and integer
 * status and type codes.
 */
package com.norvanex.zhunzhun.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetMyAskCouponsBean : BaseBean() {
    var data: List<DataBean> = ArrayList()
    class DataBean {
        var created_time: String? = null
        var end_time: Long = 0
        var resource_id: Int = 0
        var resource_kind: Int = 0
        var start_time: Long = 0
        var status: Int = 0
        var type: Int = 0
    }
}
