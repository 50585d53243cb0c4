/*
 * Delivers the mic queue entries to an optional callback and uses an empty list when the response
 * has no data. State code 1960, failures and an expired login deliver nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

// 获取排麦列表回调
class MicQueueListCallback(private val dataCallback: ((ArrayList<VCQueueBean.DataBean>) -> Unit)?) :
    RetrofitHttpCallback {

    override fun onSuccess(bean: Any?) {
        val result = bean as VCQueueBean
        if (result.state.code == 1960) {
            return
        }

        dataCallback?.invoke(result.data as ArrayList<VCQueueBean.DataBean>? ?: arrayListOf())
    }

    override fun onFail() {
        // 请求失败
    }

    override fun onLoginExpired() {

    }

}
