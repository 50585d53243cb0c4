package com.norvanex.zhunzhun.function.H5matchReport

import android.app.Activity
import com.google.gson.Gson
import com.norvanex.zhunzhun.bean.OrderAndReportPopInfoBean
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

/**
 * Shows the result of the order-and-report query on the home screen: the first finished match
 * report in the H5 match-report dialog. Without a report nothing is shown and the per-user
 * "match report shown" flag is cleared, so a later check may show one.
 */
class MatchReportManager {

    fun showMatchResultDialog(activity: Activity, data: OrderAndReportPopInfoBean.DataBean) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val report = data.pop_report_list.firstOrNull()
        if (report == null) {
            SPUtils.putBoolean(activity, "HAD_SHOW_MATCH_REPORT_" + Global.USER_ID, false)
            return
        }
        H5MatchReportDialog.showH5MatchDialog(activity, Gson().toJson(report))
    }
}
