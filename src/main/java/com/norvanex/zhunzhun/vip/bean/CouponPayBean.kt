/*
 * Response wrapper whose data defaults to an empty DataBean with no fields.
 */
package com.norvanex.zhunzhun.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class CouponPayBean : BaseBean() {
    var data : DataBean = DataBean()
    class DataBean{
    }
}
