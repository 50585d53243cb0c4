/*
 * Response whose data carries two untyped property payloads kept as Any?, so no structure is
 * imposed on either one.
 */
package com.norvanex.zhunzhun.bean

class GetTAPropertyResp : BaseResponse<GetTAPropertyResp.DataBean>() {
    data class DataBean(
        var user_property: Any? = null,
        var distinct_property: Any? = null
    ) {
        override fun toString(): String {
            return "DataBean(user_property=$user_property, distinct_property=$distinct_property)"
        }
    }
}
