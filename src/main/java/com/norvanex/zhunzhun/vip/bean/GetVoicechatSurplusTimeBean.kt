/*
 * Voice-chat remaining-time response; durations are strings defaulting to "0", while
 * reward_total_time and balance default to null.
 */
package com.norvanex.zhunzhun.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class GetVoicechatSurplusTimeBean : BaseBean(){
    var data = Data()
    class Data{
        var total_time : String = "0" //总时长
        var free_time : String = "0"
        var reward_total_time : String? = null
        var vip_month_time : String = "0" //会员卡可聊时长
        var reward_time : String = "0" //可用的赠送时长
        var frozen_time : String? = "0"
        var limited_time : String? = "0"
        var balance : Int? = null
    }
}
