/*
 * Turns each decoded BaseResponse into callback events by sorting it on its state code and message
 * inside a NextHandleListener handed to the CallBackObserver constructor. A code of 0 goes to the
 * success hooks and the expiry codes go to the login-expired hooks. Every other code, and any
 * exception thrown while handling, goes to onFail. Two callback styles, RetrofitHttpCallback and
 * HttpUtils.HttpCallbackNew, are fed side by side, and the secondary constructors fill in defaults
 * for callers that cannot use named arguments.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import android.util.Log
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

class SingleCallbackObserver<T : BaseResponse<*>>(private val methodName: String,
                                                  private val httpCallback: RetrofitHttpCallback? = null,
                                                  private val isClearUserInfo: Boolean = false,
                                                  private val successInvoke: SuccessInvokeListener<T>? = null,
                                                  private val expiredInvoke: ((T) -> Unit)? = null,
                                                  private val isCompat: Boolean = true,
                                                  private val httpCallbackNew: HttpUtils.HttpCallbackNew? = null)
    : CallBackObserver<T>(null, methodName, httpCallback, object : NextHandleListener<T> {
    override fun handleNext(it: T) {
        try {
            when {
                it.state.code == 0 -> {
                  Log.v("SingleCallbackObserver", "-----CallBackObserver-----$methodName-----onNext-----onSuccess-----请求成功-----")
                    // The optional successInvoke hook runs before either callback, so whatever it
                    // does is already done when onSuccess fires.
                    successInvoke?.successInvoke(it)
                    // With isCompat (default true) callers get only the data payload; with false
                    // they get the whole response, including its state.
                    if (isCompat) {
                        httpCallback?.onSuccess(it.data)
                        httpCallbackNew?.onSuccess(it.data)
                    } else {
                        httpCallback?.onSuccess(it)
                        httpCallbackNew?.onSuccess(it)
                    }
                }
                //1302、8或session expired为登录过期
                it.state.code == 1302 || it.state.msg == "session expired" || it.state.code == 8 -> {
                  Log.v("SingleCallbackObserver", "-----CallBackObserver-----$methodName-----onNext-----onLoginExpired-----登录过期-----")
                    if (isClearUserInfo) Global.clearUserData(TarotApplication.application) //清除用户信息
                    // The expiredInvoke lambda gets the full response after any clearing of user
                    // data and before the callbacks are told.
                    expiredInvoke?.invoke(it)
                    httpCallback?.onLoginExpired()
                    httpCallbackNew?.onLoginExpired()
                }
                else -> {
                  Log.v("SingleCallbackObserver", "-----CallBackObserver-----$methodName-----onNext-----onFail-----请求失败-----")
                    httpCallback?.onFail()
                    // Only HttpCallbackNew is given the failing code and message; the older
                    // callback gets a bare onFail.
                    httpCallbackNew?.onFail(it.state.code,it.state.msg)
                }
            }
        } catch (e: Exception) {
        Log.v("SingleCallbackObserver", "-----CallBackObserver-----$methodName-----onFail-----请求失败-----catch Exception-----$e-----")
            e.printStackTrace()
            httpCallback?.onFail()
            httpCallbackNew?.onFail()
        }
    }
}, false) {

    constructor(methodName: String, httpCallback: RetrofitHttpCallback?) : this(methodName, httpCallback, false)      //参数isClearUserInfo默认值为false
    constructor(methodName: String, httpCallback: RetrofitHttpCallback?, isClearUserInfo: Boolean) : this(methodName, httpCallback, isClearUserInfo, null)
    constructor(methodName: String, httpCallback: RetrofitHttpCallback?, isClearUserInfo: Boolean, successInvoke: SuccessInvokeListener<T>?) : this(methodName, httpCallback, isClearUserInfo, successInvoke, null)
    // Here isCompat comes before successInvoke, the reverse of the primary constructor's order.
    constructor(methodName: String, httpCallback: RetrofitHttpCallback?, isClearUserInfo: Boolean, isCompat: Boolean, successInvoke: SuccessInvokeListener<T>?) : this(methodName, httpCallback, isClearUserInfo, successInvoke, null, isCompat, null)
    constructor(methodName: String, httpCallback: RetrofitHttpCallback?, successInvoke: SuccessInvokeListener<T>?) : this(methodName, httpCallback, false, successInvoke)      //参数isClearUserInfo默认值为false

    // Leaves the older callback null and isCompat at its default of true.
    constructor(methodName: String, httpCallbackNew: HttpUtils.HttpCallbackNew?, isClearUserInfo: Boolean) : this(methodName, null, isClearUserInfo, null, null, httpCallbackNew = httpCallbackNew)
    constructor(methodName: String, httpCallbackNew: HttpUtils.HttpCallbackNew?, isClearUserInfo: Boolean, isCompat: Boolean, successInvoke: SuccessInvokeListener<T>?) : this(methodName, null, isClearUserInfo, successInvoke, null, isCompat, httpCallbackNew)
}
