/*
 * Shared HTTP callback whose success, failure and login-expired handlers all do nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom.activity

import com.norvanex.zhunzhun.utils.HttpUtils

internal object EmptyHttpCallback: HttpUtils.HttpCallback{
    override fun onSuccess(data: Any?) {
    }

    override fun onFail() {
    }

    override fun onLoginExpired() {
    }
}
