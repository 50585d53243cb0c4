/*
 * Delivers the attendance reward response to RetrofitHttpCallback after checking that the owning
 * Activity can still take UI work. onNext posts a block to the UI thread that tests resp.state.
 * Code 0 goes to success. Code 1302, or the msg session expired, goes to login expired. Everything
 * else goes to failure. onError logs and reports failure through the same lifecycle gate, and
 * neither the completion nor the subscription event is acted upon.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.GetDailyAttendanceRewardBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @desc 获取签到奖励Observer
 */
class DailyAttendanceRewardObserver(
    /** Activity */
    val activity: Activity?,
    /** 请求回调 */
    val httpCallback: RetrofitHttpCallback
) : Observer<GetDailyAttendanceRewardBeanResp>{
    override fun onComplete() {

    }

    /**
     * No Disposable is retained, so the request runs to its end even if the screen closes.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(resp: GetDailyAttendanceRewardBeanResp) {

        if (activity != null) {
            // This gate runs on the calling thread, before the hop to the UI thread.
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceReward-----onNext-----请求成功-----")

                    try {
                        // Because code 0 is checked first, a successful code is never treated as
                        // an expired login, whatever msg holds.
                        if (resp.state.code == 0) {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceReward-----onNext-----onSuccess-----请求成功-----")
                            httpCallback.onSuccess(resp)
                        } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                            //登录过期
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceReward-----onNext-----onLoginExpired-----登录过期-----")
                            httpCallback.onLoginExpired()
                        } else {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceReward-----onNext-----onFail-----请求失败-----")
                            httpCallback.onFail()
                        }
                    } catch (e: Exception) {
                        // This catch also covers exceptions thrown by the callback methods
                        // themselves, turning them into an onFail call.
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceReward-----onFail-----请求失败-----catch Exception-----$e-----")
                        httpCallback.onFail()
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {

        // The Throwable is not passed to the callback, so the caller cannot tell error kinds
        // apart.
        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getDailyAttendanceReward-----onError-----请求失败-----")
                    httpCallback.onFail()
                }
            }
        }
    }
}
