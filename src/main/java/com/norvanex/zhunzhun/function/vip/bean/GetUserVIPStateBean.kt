/*
 * Models a VIP state response, where data starts as a default object so it is never null and its
 * four integer fields start at zero.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetUserVIPStateBean : BaseBean(){
    var data: Data = Data()

    class Data{
        var state: Int = 0
        var vip_expired_time: Int = 0
        var svip_expired_time: Int = 0
        var upgrade_month : Int = 0
    }


}
