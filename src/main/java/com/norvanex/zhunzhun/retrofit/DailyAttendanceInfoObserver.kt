/*
 * Receives the daily attendance info response and routes it to RetrofitHttpCallback as success,
 * login expired or failure. Routing is based on resp.state. Every outcome is first gated on the
 * Activity being non-null, not finishing and not destroyed. The outcome is then delivered through
 * runOnUiThread, so callers may update views directly. Stream errors skip the state check and go
 * straight to onFail.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.GetDailyAttendanceInfoBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @desc 获取每日签到信息Observer
 */
class DailyAttendanceInfoObserver(
    /** Activity */
    val activity: Activity?,
    /** 请求回调 */
    val httpCallback: RetrofitHttpCallback
) : Observer<GetDailyAttendanceInfoBeanResp>{
    override fun onComplete() {

    }

    /**
     * The Disposable is ignored, so cancelling the request has to happen elsewhere.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(resp: GetDailyAttendanceInfoBeanResp) {

        if (activity != null) {
            // When either check fails, the response is discarded and the caller hears nothing.
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                // runOnUiThread runs the block at once when already on the main thread and
                // otherwise posts it, so the callback may run after onNext has returned.
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceInfo-----onNext-----请求成功-----")

                    try {
                        if (resp.state.code == 0) {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceInfo-----onNext-----onSuccess-----请求成功-----")
                            httpCallback.onSuccess(resp)
                        } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                            //登录过期
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceInfo-----onNext-----onLoginExpired-----登录过期-----")
                            httpCallback.onLoginExpired()
                        } else {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceInfo-----onNext-----onFail-----请求失败-----")
                            httpCallback.onFail()
                        }
                    } catch (e: Exception) {
                        // Any exception here ends as onFail after the stack trace is printed,
                        // including one thrown from inside onSuccess or onLoginExpired.
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceInfo-----onFail-----请求失败-----catch Exception-----$e-----")
                        e.printStackTrace()
                        httpCallback.onFail()
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {

        // The same lifecycle gate applies, because an error can also arrive after the screen has
        // closed.
        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceInfo-----onError-----请求失败-----")
                    httpCallback.onFail()
                }
            }
        }
    }
}
