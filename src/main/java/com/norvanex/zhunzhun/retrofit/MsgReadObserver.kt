/*
 * Forwards the outcome of the message read request to RetrofitHttpCallback after mapping
 * resp.state to success, expired login or failure. The work runs inside runOnUiThread of the given
 * activity, but only while that activity is non-null, not destroyed and not finishing. If the
 * activity is gone, onNext and onError do nothing. Errors reported through onError and
 * unrecognised codes from onNext both end in onFail.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MsgReadObserver(val activity: Activity?, val httpCallback: RetrofitHttpCallback) : Observer<NoDataBean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        if (activity != null && (!activity.isDestroyed && !activity.isFinishing)) {
            activity.runOnUiThread {
                Log.i("Tarot-Android", "-----RetrofitUtils-----msgReadRequest-----onError-----请求失败-----" + e)
                httpCallback.onFail()
            }
        }
    }

    override fun onNext(resp: NoDataBean) {
        // The check smart-casts the nullable activity. The callback then fires on the main thread,
        // whichever thread emitted the response.
        if (activity != null && (!activity.isDestroyed && !activity.isFinishing)) {
            activity.runOnUiThread {
                Log.i("Tarot-Android", "-----RetrofitUtils-----msgReadRequest-----onNext-----请求成功-----")
                try {
                    // Only code 0 is success. Code 1302, or a msg exactly equal to "session
                    // expired", means expired login, so a msg that differs in case or spacing
                    // falls through to onFail.
                    if (resp.state.code == 0) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----msgReadRequest-----onNext-----onSuccess-----请求成功-----")
                        httpCallback.onSuccess(resp)
                    } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----msgReadRequest-----onNext-----onLoginExpired-----登录过期-----")
                        httpCallback.onLoginExpired()
                    } else {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----msgReadRequest-----onNext-----onFail-----请求失败-----")
                        httpCallback.onFail()
                    }
                } catch (e: Exception) {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----msgReadRequest-----" + "onFail" + "-----请求失败-----" + "catch Exception" + "-----" + e + "-----")
                    e.printStackTrace()
                    httpCallback.onFail()
                }
            }
        }
    }

    override fun onComplete() {}
}
