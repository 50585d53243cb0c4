/*
 * Passes the chat history list from a history response to the given callback, but only when the
 * list is present and not empty. Any other response is ignored, a failed request shows a retry
 * toast, and an expired login does nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp

class HistoryCimRecordCallback(private val onSuccessCallback: (ArrayList<CimHistoryRecordResp.DataBean>) -> Unit) :
    RetrofitHttpCallback {

    override fun onSuccess(bean: Any?) {
        if (bean is CimHistoryRecordResp) {
            bean.data?.let {
                if (it.isEmpty()) {
                    return@let
                }
                onSuccessCallback.invoke(it)
            }
        }
    }

    override fun onFail() {
        ToastUtils.showShort("查询历史消息失败，请稍后重试")
    }

    override fun onLoginExpired() {
    }

}
