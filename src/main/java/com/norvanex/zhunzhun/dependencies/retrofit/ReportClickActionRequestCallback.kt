/*
 * Handles the click-action report result through NextHandleListener rather than the common
 * observer, so it has no error hook of its own. The callback is optional, and every call on it is
 * skipped when it is null.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.ReportClickActionBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis

class ReportClickActionRequestCallback(
    private val httpCallback: RetrofitHttpCallback?
) : NextHandleListener<ReportClickActionBean> {
    override fun handleNext(t: ReportClickActionBean) {
        // A null state makes this comparison false, so a response without state goes to onFail.
        if (t.state?.code == 0){
            httpCallback?.onSuccess(t)
            t.data?.report_event_props?.let {
                // 上报返回的事件属性
                SensorsDataAnalysis.im_ListenVoice_Client(it)
            }
        }else{
            httpCallback?.onFail()
        }
    }

}
