/*
 * Turns the check-in response from an RxJava stream into one call on the shared
 * RetrofitHttpCallback: success, login expired or failure. onNext sorts the response by its state
 * code and message, and onError maps any stream error to failure. Both need a live Activity first
 * and then move to its UI thread, so callbacks run on the main thread and are dropped silently
 * once the screen is gone.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.GetDailyAttendanceResultBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @desc 打卡Observer
 */
class CheckInObserver(
    /** Activity */
    val activity: Activity?,
    /** 请求回调 */
    val httpCallback: RetrofitHttpCallback
) : Observer<GetDailyAttendanceResultBeanResp>{
    override fun onComplete() {

    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the request on its own.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(resp: GetDailyAttendanceResultBeanResp) {

        if (activity != null) {
            // If the Activity is finishing or destroyed, no callback fires at all, not even
            // onFail.
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----checkIn-----onNext-----请求成功-----")

                    try {
                        // The branches are tried in order, so code 0 wins even when msg reads
                        // session expired.
                        if (resp.state.code == 0) {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----checkIn-----onNext-----onSuccess-----请求成功-----")
                            httpCallback.onSuccess(resp)
                        } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                            //登录过期
                            Log.i("Tarot-Android", "-----RetrofitUtils-----checkIn-----onNext-----onLoginExpired-----登录过期-----")
                            // Reached for code 1302 with any msg, or for any other nonzero code
                            // whose msg is exactly session expired.
                            httpCallback.onLoginExpired()
                        } else {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----checkIn-----onNext-----onFail-----请求失败-----")
                            httpCallback.onFail()
                        }
                    } catch (e: Exception) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----checkIn-----onFail-----请求失败-----catch Exception-----$e-----")
                        httpCallback.onFail()
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {

        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----checkIn-----onError-----请求失败-----")
                    httpCallback.onFail()
                }
            }
        }
    }
}
