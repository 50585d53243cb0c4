/*
 * Holds a flash-match response: the shared BaseBean fields plus an optional DataBean for one
 * expert. Every DataBean field starts null except chat_price, which defaults to 600.00.
 */
package com.norvanex.zhunzhun.function.speedDating

import com.norvanex.zhunzhun.bean.BaseBean

class FlashMatchBean:BaseBean(){

    var data: DataBean? = null

    class DataBean {
        var chat_price: Double=600.00
        var expert_avatar: String? = null
        var expert_id: String? = null
        var expert_name: String? = null
        var follow_num: String? = null
        var good_rate: String? = null
        /**
         * 标签字符串数组
         */
        var labels: List<String>? = null
        var last_chat_time: String? = null
        var sex: Int? = null
        var voice_intro: String? = null
        var voice_intro_time: Int? = null
    }
}
