/*
 * Handles the agreement-status response. A status of 0 starts an update request, and its
 * UpdateAgreementCallback stores the flag later. Any other status stores the per-user
 * "_QUERY_AGREE" flag in SPUtils at once.
 */
package com.norvanex.zhunzhun.activity.voice

import android.app.Activity
import com.norvanex.zhunzhun.bean.AgreementStatusBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.SPUtils

internal class AgreementStatusCallback(private val activity: Activity) : RetrofitHttpCallback {
    override fun onSuccess(obj: Any?) {
        // The cast throws if the response is not an AgreementStatusBeanResp.
        val bean = obj as AgreementStatusBeanResp
        //同意后开放查询权限
        if (bean.data.agreement_status == 0) {
            //未同意
            RetrofitUtils.updateAgreementStatus(activity, UpdateAgreementCallback(activity))
        } else {
            SPUtils.putBoolean(activity, Global.USER_ID + "_QUERY_AGREE", true)
        }
    }

    override fun onFail() {}
    override fun onLoginExpired() {}
}
