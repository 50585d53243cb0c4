/*
 * Response wrapper whose payload holds a balance and two nullable lists: numbered options with
 * titles, and reward items with name, icon, value and kind.
 */
package com.norvanex.zhunzhun.bean.reward

import com.norvanex.zhunzhun.bean.BaseResponse

import java.util.ArrayList

class RewardBean : BaseResponse<RewardBean.DataBean>() {
    class DataBean {
        /**
         * Non-null with a default of 0, while the other fields stay null until set.
         */
        var balance = 0
        var reward_number_info: ArrayList<RewardNumberInfo>? = null
        var reward_item_info: ArrayList<RewardItemInfo>? = null

        class RewardNumberInfo {
            var num: Int? = null
            var title: String? = null
        }

        class RewardItemInfo {
            var name: String? = null
            var icon: String? = null
            var value: Int? = null
            var reward_kind: Int? = null
        }
    }
}
