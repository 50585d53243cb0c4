/*
 * Response whose data holds one nullable in-app push flag.
 */
package com.norvanex.zhunzhun.bean

class GetLinkInfoRespBean : BaseResponse<GetLinkInfoRespBean.DataBean>() {
    data class DataBean(
            val in_app_push_opened: Boolean? = null
    )
}
