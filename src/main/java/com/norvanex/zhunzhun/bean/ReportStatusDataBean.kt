/*
 * Response model carrying one nullable integer report status inside its data.
 */
package com.norvanex.zhunzhun.bean

class ReportStatusDataBean : BaseResponse<ReportStatusDataBean.DataBean>() {

    class DataBean{
        var report_status: Int? = null

    }
}
