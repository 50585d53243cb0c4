/*
 * Handles the expert notice status response. Network errors, and exceptions while reading the
 * body, go to onFail, and a received body is routed by state code. Codes 0 and RESPONSE_BEFORE
 * both reach onSuccess, 1302 or the message "session expired" reach onLoginExpired, and any other
 * code reaches onFail.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import com.norvanex.zhunzhun.bean.ExpertNoticeStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

class ExpertNoticeStatusRequestCallback(
    private val httpCallback: RetrofitHttpCallback
):CommonObserverCallback<ExpertNoticeStatusBean>(){
    override fun onErrorRes(e: Throwable) {
        httpCallback.onFail()
    }

    override fun onSuccessRes(resp: ExpertNoticeStatusBean) {
        try {
            if (resp.state.code == 0 || resp.state.code == RetrofitUtils.RESPONSE_BEFORE) {
                httpCallback.onSuccess(resp)
            } else if (resp.state.code == 1302 ||
                resp.state.msg == "session expired") {
                httpCallback.onLoginExpired()
            }else{
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            httpCallback.onFail()
        }
    }
}
