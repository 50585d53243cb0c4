/*
 * Response type whose payload is an ArrayList of record entries. Each entry holds a nullable id,
 * nickname, avatar and start time. It also holds integer counters for price, paid and deducted
 * amounts, free, paid and valid minutes, remaining seconds and chat flags, all of which default to
 * 0.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class VoiceChatRecordBean : BaseResponse<ArrayList<VoiceChatRecordBean.DataBean>>() {
    class DataBean {
        var avatar: String? = null
        var chat_open //对方是否存在（闲聊是否开启）
                = 0
        var chat_price //聊天价格
                = 0
        var deducted_coin //权证已抵扣时间
                = 0
        var free_minute //赠送分钟
                = 0
        var id: String? = null
        var nickname: String? = null
        var paid_coin //权证已支付时间
                = 0
        var paid_minute //已支付的分钟
                = 0
        var start_time //开始时间
                : String? = null
        var valid_duration //剩余时间(秒)
                = 0
        var valid_minute //有效时长
                = 0
        var voice_chat_paid //是否购买聊天
                = 0
    }
}
