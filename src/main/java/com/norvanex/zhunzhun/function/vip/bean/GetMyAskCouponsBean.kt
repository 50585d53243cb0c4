/*
 * List of the user's ask coupons; each entry keeps its created time as a string but its start and
 * end times as Longs.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetMyAskCouponsBean : BaseBean(){
   var data = mutableListOf<DataBean>()

    class DataBean{
        var resource_kind : Int = 0

        var resource_id : Int = 0

        var type : Int = 0

        var status : Int = 0

        var created_time : String? = null

        var end_time : Long = 0

        var start_time : Long = 0
    }
}
