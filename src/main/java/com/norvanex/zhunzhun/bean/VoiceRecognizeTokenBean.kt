/*
 * Response whose payload is a token string plus a Long expire_time.
 */
package com.norvanex.zhunzhun.bean

class VoiceRecognizeTokenBean : BaseResponse<VoiceRecognizeTokenBean.Data>() {
    data class Data(
        val token: String = "",
        val expire_time: Long = 0
    )
}
