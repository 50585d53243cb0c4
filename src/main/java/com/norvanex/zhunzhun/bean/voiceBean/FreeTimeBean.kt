/*
 * Holds a nullable time-and-balance payload on top of BaseBean. DataBean keeps five time amounts
 * as strings and a call-card balance as an Int, and every field may be null. Its constructors fill
 * only some of the fields and leave the rest null, and both toString methods exist for printing.
 */
package com.norvanex.zhunzhun.bean.voiceBean

import com.norvanex.zhunzhun.bean.BaseBean

class FreeTimeBean :BaseBean(){
     var data: DataBean? = null

    override fun toString(): String {
        return "FreeTimeBean{" +
                "data=" + data +
                '}'
    }

    class DataBean {
        var free_time: String? = null
        var total_time: String? = null
        var vip_month_time: String? = null
        var reward_time: String? = null
        //呼叫卡 余额
        var balance: Int? = null

        var reward_total_time: String? = null

        /**
         * Only free_time is set, so the other five fields stay null.
         */
        constructor(free_time: String?) {
            this.free_time = free_time
        }

        constructor()

        /**
         * Sets the four time strings, while balance and reward_total_time stay null until
         * something assigns them.
         */
        constructor(
            free_time: String?,
            total_time: String?,
            vip_month_time: String?,
            reward_time: String?
        ) {
            this.free_time = free_time
            this.total_time = total_time
            this.vip_month_time = vip_month_time
            this.reward_time = reward_time
        }

        /**
         * Prints all six fields, so nulls show up as "null".
         */
        override fun toString(): String {
            return "DataBean(free_time=$free_time, total_time=$total_time, vip_month_time=$vip_month_time, reward_time=$reward_time, balance=$balance, reward_total_time=$reward_total_time)"
        }
    }
}
