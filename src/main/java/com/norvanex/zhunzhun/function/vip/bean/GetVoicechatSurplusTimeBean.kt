/*
 * Typed response giving the user's remaining voice-chat time, split into total, free,
 * monthly-member, reward, frozen and daily-limited parts, all held as strings, plus a nullable
 * balance.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class GetVoicechatSurplusTimeBean : BaseResponse<GetVoicechatSurplusTimeBean.Data>() {

    class Data {
        /**
         * 剩余时间/10.0
         */
        var total_time = "0"

        /**
         * 免费时间/10.0
         */
        var free_time = "0"

        /**
         * 月会员时间/10.0
         */
        var vip_month_time = "0"

        /**
         * 回复语音赠送时间/10.0
         */
        var reward_time = "0"

        /**
         * 冻结时间/10.0
         */
        var frozen_time : String? = "0"

        /**
         * 刚领取的回复券，每日限量时间，每日0点会重置，如果倒计时到0，需要调用此接口更新数据
         */
        var limited_time : String? = "0"

        /**
         * 每日回复券领取限量总时间
         */
        var reward_total_time: String? = null
        /**
         * Unlike the time fields, balance is an Int and defaults to null.
         */
        var balance: Int? = null


    }

}
