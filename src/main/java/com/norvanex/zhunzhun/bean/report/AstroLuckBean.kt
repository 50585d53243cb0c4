/*
 * Groups a report id and report type with their ResData payload.
 */
package com.norvanex.zhunzhun.bean.report

data class AstroLuckBean(
    var report_id: Int,
    var report_type: Int,
    var res_data: ResData
)
