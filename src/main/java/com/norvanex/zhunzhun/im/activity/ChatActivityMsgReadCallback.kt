/*
 * Receives the success, failure and login-expiry results of an HTTP call and ignores each one.
 */
package com.norvanex.zhunzhun.im.activity

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

class ChatActivityMsgReadCallback : RetrofitHttpCallback {
    override fun onSuccess(obj: Any?) {}

    override fun onFail() {}

    override fun onLoginExpired() {}
}
