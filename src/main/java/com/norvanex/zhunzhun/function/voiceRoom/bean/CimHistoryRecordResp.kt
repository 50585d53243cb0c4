/*
 * Models a chat history response as a list of message records that defaults to empty. Each record
 * can carry extra info, and CimImageReviewMessage pairs a record with an index.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean
import com.norvanex.zhunzhun.bean.messageExtra.LiveRewardSystemBean
import com.norvanex.zhunzhun.utils.Global

/**
 * The generated equals and copy use only the data list, so BaseBean state is not part of them.
 */
data class CimHistoryRecordResp(val data: ArrayList<DataBean> = arrayListOf()):BaseBean() {
    data class DataBean(
        var message_id: Long = 0L,
        val channel: String = "",
        var s_id: String = "",
        var b_id: String = "",
        var message_type: Int = -1,
        var message_content: String = "",
        var is_private: Int = 0,
        val is_count: Int = 0,
        val is_filter: Int = 0,
        var review_status: Int = 0, //最近审核状态
        var nickname: String = "",
        var avatar: String = "",
        var cim_extra_info: CimExtraInfo? = null
    ) {
        /**
         * Because this is declared in the body, the generated equals, hashCode, toString and copy
         * leave it out.
         */
        var liveRewardSystemBean: LiveRewardSystemBean? = null
    }

    class CimExtraInfo(
        var system_msg_title: String = "",
        var voice_duration: Long = 0L,
        var multi_media_link: String = "",
        //是否为图片审核沙盒
        var is_risk_sandbox: Boolean = Global.is_risk_sandbox
    ) {
        override fun toString(): String {
            return "CimExtraInfo(system_msg_title='$system_msg_title', voice_duration=$voice_duration, multi_media_link='$multi_media_link', is_risk_sandbox=$is_risk_sandbox)"
        }
    }

    /**
     * This toString includes dataBean's generated text, which does not show liveRewardSystemBean.
     */
    class CimImageReviewMessage(var index: Int = 0, var dataBean: DataBean) {
        override fun toString(): String {
            return "CimImageReviewMessage(index=$index, dataBean=$dataBean)"
        }
    }
}
