/*
 * Receives the success, failure and login-expiry results of an HTTP request without acting on any.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.utils.HttpUtils

class ChatActivityScanExpertCallback : HttpUtils.HttpCallback {
    override fun onSuccess(obj: Any?) {}

    override fun onFail() {}

    override fun onLoginExpired() {}
}
