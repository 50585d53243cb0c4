/*
 * Response wrapper whose payload is a nullable list of sender entries, each usable as an item in a
 * multi-type adapter.
 */
package com.norvanex.zhunzhun.bean.reward

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.activity.voice.VoiceChatRecordActivity
import com.norvanex.zhunzhun.bean.BaseResponse

import java.util.ArrayList

class AvailableRewardBean : BaseResponse<ArrayList<AvailableRewardBean.DataBean>?>() {
    class DataBean : MultiItemEntity {
        var sender_id: Int? = null
        var avatar: String? = null
        var nickname: String? = null
        var remain_total: Int? = null
        var content: String? = null

        /**
         * Every entry returns the same view type constant, so an adapter treats all entries as one
         * kind of item.
         */
        override fun getItemType(): Int {
            return VoiceChatRecordActivity.AVAILABLE_TIME
        }
    }
}
