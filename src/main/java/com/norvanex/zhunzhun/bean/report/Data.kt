/*
 * Holds a mutable list of ReportBean entries alongside one report type.
 */
package com.norvanex.zhunzhun.bean.report

import java.util.ArrayList

data class Data(
    var report_list: ArrayList<ReportBean>,
    var report_type: Int
)
