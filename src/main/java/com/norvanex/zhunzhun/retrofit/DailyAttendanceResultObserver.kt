/*
 * Handles the response for the attendance result request and reports it to RetrofitHttpCallback on
 * the Activity's UI thread. onNext reads resp.state and chooses exactly one of onSuccess,
 * onLoginExpired or onFail. Any exception while doing so becomes onFail. onError always reports
 * onFail, but only while the Activity is still alive. onComplete and onSubscribe do nothing, so
 * the observer holds no state beyond its two constructor values.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.GetDailyAttendanceResultBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @desc 获取签到结果Observer
 */
class DailyAttendanceResultObserver(
    /** Activity */
    val activity: Activity?,
    /** 请求回调 */
    val httpCallback: RetrofitHttpCallback
) : Observer<GetDailyAttendanceResultBeanResp>{
    override fun onComplete() {

    }

    /**
     * The Disposable is not stored, so this observer never disposes the subscription itself.
     */
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Example: code 1302 with msg ok gives onLoginExpired, code 7 with msg session expired also
     * gives onLoginExpired, and code 7 with any other msg gives onFail.
     */
    override fun onNext(resp: GetDailyAttendanceResultBeanResp) {

        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceResult-----onNext-----请求成功-----")

                    try {
                        if (resp.state.code == 0) {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceResult-----onNext-----onSuccess-----请求成功-----")
                            httpCallback.onSuccess(resp)
                        } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                            //登录过期
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceResult-----onNext-----onLoginExpired-----登录过期-----")
                            httpCallback.onLoginExpired()
                        } else {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceResult-----onNext-----onFail-----请求失败-----")
                            httpCallback.onFail()
                        }
                    } catch (e: Exception) {
                        // Errors from reading resp.state or from inside a callback end here; only
                        // the exception text is logged, with no stack trace.
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceResult-----onFail-----请求失败-----catch Exception-----$e-----")
                        httpCallback.onFail()
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {

        // The error is dropped without any callback when the Activity is null, finishing or
        // destroyed.
        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceResult-----onError-----请求失败-----")
                    httpCallback.onFail()
                }
            }
        }
    }
}
