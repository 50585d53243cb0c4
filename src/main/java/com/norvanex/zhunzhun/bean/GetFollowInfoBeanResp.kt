/*
 * BaseResponse carrying one DataBean with integer status and attention_status codes.
 */
package com.norvanex.zhunzhun.bean

class GetFollowInfoBeanResp : BaseResponse<GetFollowInfoBeanResp.DataBean>() {

    data class DataBean(
        val status: Int,
        val attention_status: Int
    )
}
