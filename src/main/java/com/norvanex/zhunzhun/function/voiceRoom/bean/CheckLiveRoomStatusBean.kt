/*
 * Carries the result of a live-room status check. DataBean uses its status and channel to decide
 * whether the assigned popup can show.
 */
package com.norvanex.zhunzhun.function.voiceRoom.bean

import com.norvanex.zhunzhun.bean.BaseBean

class CheckLiveRoomStatusBean : BaseBean() {

    var data: DataBean? = null

    class DataBean {
        var zz_live_session_id: String? = null
        var status: String? = null
        var expert_nickname: String? = null
        var expert_avatar: String? = null
        var channel: String? = null
        var expert_live_title: String? = null
        var fail_reason: String? = null
        /**
         * Returns true only for status "living" with a channel that has a non-whitespace
         * character. For example, channel " " gives false.
         */
        fun canShowAssignedPopup(): Boolean {
            return status == STATUS_LIVING && !channel.isNullOrBlank()
        }
    }

    companion object {
        const val STATUS_LIVING = "living"
    }
}
