/*
 * Delivers the PopStatusBean from the pop status request to RetrofitHttpCallback and passes the
 * whole bean to onSuccess when its state code is 0. onNext and onError run their logic on the
 * activity's UI thread and skip it when the activity is null, destroyed or finishing. Other state
 * codes route to onLoginExpired or onFail. Any exception during that routing becomes onFail.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.PopStatusBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PopStatusObserver(val activity: Activity?, val httpCallback: RetrofitHttpCallback) : Observer<PopStatusBean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        if (activity != null && (!activity.isDestroyed && !activity.isFinishing)) {
            activity.runOnUiThread {
                // Every error from the upstream Observable ends here and is reported as onFail,
                // with no distinction by error type.
                Log.i("Tarot-Android", "-----RetrofitUtils-----getPopStatuData-----onError-----请求失败-----" + e)
                httpCallback.onFail()
            }
        }
    }

    override fun onNext(resp: PopStatusBean) {
        if (activity != null && (!activity.isDestroyed && !activity.isFinishing)) {
            activity.runOnUiThread {
                Log.i("Tarot-Android", "-----RetrofitUtils-----getPopStatuData-----onNext-----请求成功-----")
                try {
                    if (resp.state.code == 0) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getPopStatuData-----onNext-----onSuccess-----请求成功-----")
                        // The callback receives resp itself, so the success handler gets the whole
                        // bean and not just its state.
                        httpCallback.onSuccess(resp)
                    } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getPopStatuData-----onNext-----onLoginExpired-----登录过期-----")
                        httpCallback.onLoginExpired()
                    } else {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getPopStatuData-----onNext-----onFail-----请求失败-----")
                        httpCallback.onFail()
                    }
                } catch (e: Exception) {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getPopStatuData-----" + "onFail" + "-----请求失败-----" + "catch Exception" + "-----" + e + "-----")
                    e.printStackTrace()
                    httpCallback.onFail()
                }
            }
        }
    }

    override fun onComplete() {}
}
