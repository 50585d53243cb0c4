/*
 * Handles the reply to the message cancel request, reads only resp.state, and reports the outcome
 * to RetrofitHttpCallback. Both onNext and onError first require a live activity (non-null, not
 * destroyed, not finishing) and then switch to the main thread with runOnUiThread. If the activity
 * is gone, the callback is never invoked. onNext chooses onSuccess, onLoginExpired or onFail from
 * the state, and onError maps to onFail.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MsgCancelObserver(val activity: Activity?, val httpCallback: RetrofitHttpCallback) : Observer<NoDataBean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread {
                // The throwable is added to the log line, but the callback receives no detail
                // about what failed.
                Log.i("Tarot-Android", "-----RetrofitUtils-----msgCancelRequest-----onError-----请求失败-----" + e)
                httpCallback.onFail()
            }
        }
    }

    override fun onNext(resp: NoDataBean) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread {
                Log.i("Tarot-Android", "-----RetrofitUtils-----msgCancelRequest-----onNext-----请求成功-----")
                try {
                    // Example: code 1302 with msg "ok" gives onLoginExpired. Code 7 with msg
                    // "session expired" also gives onLoginExpired, and code 7 with msg "ok" gives
                    // onFail.
                    if (resp.state.code == 0) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----msgCancelRequest-----onNext-----onSuccess-----请求成功-----")
                        httpCallback.onSuccess(resp)
                    } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----msgCancelRequest-----onNext-----onLoginExpired-----登录过期-----")
                        httpCallback.onLoginExpired()
                    } else {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----msgCancelRequest-----onNext-----onFail-----请求失败-----")
                        httpCallback.onFail()
                    }
                } catch (e: Exception) {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----msgCancelRequest-----" + "onFail" + "-----请求失败-----" + "catch Exception" + "-----" + e + "-----")
                    e.printStackTrace()
                    httpCallback.onFail()
                }
            }
        }
    }

    override fun onComplete() {}
}
