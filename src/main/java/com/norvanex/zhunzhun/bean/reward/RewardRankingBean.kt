/*
 * Describes a response whose payload is a list of ranking entries, each with nickname, avatar,
 * total value and rank.
 */
package com.norvanex.zhunzhun.bean.reward

import com.norvanex.zhunzhun.bean.BaseResponse

class RewardRankingBean: BaseResponse<ArrayList<RewardRankingBean.DataBean>>() {
    class DataBean{
        var nickname:String?=null
        var total_value:Int?=null
        var rank_num:Int?=null
        var avatar: String? = null
    }
}
