/*
 * Callback for a user check request; its success, failure and login-expired handlers all do
 * nothing.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.norvanex.zhunzhun.utils.HttpUtils

class UserCheckReqCallback : HttpUtils.HttpCallback {

    override fun onSuccess(bean: Any?) {
    }

    override fun onFail() {
        // 请求失败
    }

    override fun onLoginExpired() {

    }
}
