/*
 * Reports a success request's outcome to a VoiceCallback. A state code of 0 gives onSuccess, while
 * any other code, transport failure or expired login gives onFail.
 */
package com.norvanex.zhunzhun.kryonet

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.utils.HttpUtils

internal class SucceedVoiceChatHttpCallback(val callback: KryonetHttpUtils.Companion.VoiceCallback) :
    HttpUtils.HttpCallback {
    /**
     * Transport failure and login expiry reach the callback as a failure.
     */
    override fun onFail() {
        callback.onFail()
    }

    override fun onSuccess(bean: Any?) {
        // Casting to NoDataBean throws if the result is null or of another type.
        val bean = bean as NoDataBean
        if (bean.state.code == 0) {
            callback.onSuccess()
        } else {
            callback.onFail()
        }
    }

    override fun onLoginExpired() {
        callback.onFail()
    }

}
