/*
 * Response carrying a single is_open_tk flag that defaults to false.
 */
package com.norvanex.zhunzhun.bean

data class GetEnabledReportStatusResp (
    val data: DataBean
) : BaseBean() {

    data class DataBean(
        val is_open_tk: Boolean =false
    )
}
