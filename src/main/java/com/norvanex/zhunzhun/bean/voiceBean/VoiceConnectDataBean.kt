/*
 * Holds a voice connect payload: an app id, access token and channel name, all nullable Strings.
 */
package com.norvanex.zhunzhun.bean.voiceBean

import com.norvanex.zhunzhun.bean.BaseResponse

class VoiceConnectDataBean : BaseResponse<VoiceConnectDataBean.DataBean>(){

    class DataBean {
        var agora_app_id: String? = null
        var agora_access_token: String? = null
        var agora_channel_name: String? = null


        /**
         * Wraps each value in single quotes, and a null prints as null.
         */
        override fun toString(): String {
            return "DataBean{" +
                    "agora_app_id='" + agora_app_id + '\''.toString() +
                    ", agora_access_token='" + agora_access_token + '\''.toString() +
                    ", agora_channel_name='" + agora_channel_name + '\''.toString() +
                    '}'.toString()
        }
    }
}
