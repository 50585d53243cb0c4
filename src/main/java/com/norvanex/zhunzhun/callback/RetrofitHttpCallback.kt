/*
 * Callback contract for one HTTP result: success with a payload, expired login, or failure.
 */
package com.norvanex.zhunzhun.callback

interface RetrofitHttpCallback {
    fun onSuccess(data: Any?)
    fun onLoginExpired()
    fun onFail()
}
