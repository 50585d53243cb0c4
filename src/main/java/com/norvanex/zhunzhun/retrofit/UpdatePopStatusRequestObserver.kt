/*
 * Maps the reply to a pop status update request onto a RetrofitHttpCallback, always switching to
 * the UI thread of the supplied activity first. One response yields one callback: onSuccess for
 * state code 0, onLoginExpired for code 1302 or the msg "session expired", and onFail for anything
 * else or for an exception while reading state. A transport error in onError also ends in onFail,
 * and the error's text is appended to the log line.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdatePopStatusRequestObserver(
    private val activity: Activity?,
    private val httpCallback: RetrofitHttpCallback
) : Observer<NoDataBean> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(resp: NoDataBean) {
        // If the activity is null, destroyed or finishing, the response is dropped without any
        // callback, so callers must not wait on one in that case.
        if (null != activity && (!activity.isDestroyed && !activity.isFinishing)) {
            activity.runOnUiThread {
                Log.i(
                    "Tarot-Android",
                    "-----RetrofitUtils-----updatePopStatusRequest-----onNext-----请求成功-----"
                )
                try {
                    if (resp.state.code == 0) {
                        Log.i(
                            "Tarot-Android",
                            "-----RetrofitUtils-----updatePopStatusRequest-----onNext-----onSuccess-----请求成功-----"
                        )
                        httpCallback.onSuccess(resp)
                        return@runOnUiThread
                    } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                        Log.i(
                            "Tarot-Android",
                            "-----RetrofitUtils-----updatePopStatusRequest-----onNext-----onLoginExpired-----登录过期-----"
                        )
                        httpCallback.onLoginExpired()
                    } else {
                        Log.i(
                            "Tarot-Android",
                            "-----RetrofitUtils-----updatePopStatusRequest-----onNext-----onFail-----请求失败-----"
                        )
                        httpCallback.onFail()
                    }
                    return@runOnUiThread
                } catch (e: Exception) {
                    Log.i(
                        "Tarot-Android",
                        "-----RetrofitUtils-----updatePopStatusRequest-----onFail-----请求失败-----catch Exception-----" + e + "-----"
                    )
                    e.printStackTrace()
                }
                // Only an exception from the try block gets here. The early returns keep a normal
                // reply from triggering a second onFail.
                httpCallback.onFail()
            }
        }
    }

    override fun onError(e: Throwable) {
        if (null != activity && (!activity.isDestroyed && !activity.isFinishing)) {
            activity.runOnUiThread {
                Log.i(
                    "Tarot-Android",
                    "-----RetrofitUtils-----updatePopStatusRequest-----onError-----请求失败-----$e"
                )
                httpCallback.onFail()
            }
        }
    }

    /**
     * Completion is not reported; the callback is driven only by onNext and onError.
     */
    override fun onComplete() {}

}
