/*
 * Holds the response of a voice-chat queue request: the base response wraps a list of DataBean
 * entries, each a mutable holder whose fields start null or at a default until the response fills
 * them.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.bean.BaseResponse

class VCQueueBean : BaseResponse<ArrayList<VCQueueBean.DataBean>>() {
    class DataBean {
        var user_id: String? = null     // 用户ID
        var nickname: String? = null    // 用户昵称
        var avatar: String? = null      // 用户头像
        var mic_status: Int? = null     // 麦克风状态
        var vc_type: String? = null     // 通话类型
        var start_time: Long? = null    // 开始时间
        var is_free: Boolean? = null    // 是否为免费通话
        /**
         * Defaults to -1 when the response leaves it out, and unlike the fields above it cannot be
         * null.
         */
        var agora_uid: Int = -1    // 声网UID
        //是否可点击
        var clickable: Boolean? = true
        var vc_id: String = ""
        var channel: String? = ""
        var participant_type: String? = ""

        override fun toString(): String {
            // Prints vc_type under two labels and leaves out clickable, vc_id, channel and
            // participant_type.
            return "DataBean(user_id=$user_id, nickname=$nickname, avatar=$avatar, mic_status=$mic_status, voice_chat_type=$vc_type, vc_type=$vc_type, start_time=$start_time, is_free=$is_free, agora_uid=$agora_uid)"
        }
    }
}
