/*
 * Response type whose BaseResponse payload holds one integer, earned_chat_point.
 */
package com.norvanex.zhunzhun.bean

class SubmitEvaluationResp:BaseResponse<SubmitEvaluationResp.Data>() {
    data class Data(
        var earned_chat_point: Int
    )
}
