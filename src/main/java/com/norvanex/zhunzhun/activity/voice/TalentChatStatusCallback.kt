package com.norvanex.zhunzhun.activity.voice

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

/**
 * Every outcome, success included, is received and discarded.
 */
class TalentChatStatusCallback : RetrofitHttpCallback {
    override fun onSuccess(o: Any?) {

    }

    override fun onFail() {}

    override fun onLoginExpired() {}
}
