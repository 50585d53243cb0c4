/*
 * Adapts a Retrofit callback to DialogStateCallback, passing each outcome through and discarding
 * the success payload.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

class UpdateImChatRoomCallback(private val callback: AdvisoryMessageFragment.DialogStateCallback) : RetrofitHttpCallback {
    override fun onFail() {
        callback.onFail()
    }

    override fun onLoginExpired() {
        callback.onLoginExpired()
    }

    override fun onSuccess(data: Any?) {
        callback.onSuccess()
    }
}
