/*
 * Reports the result of a request answered with a NoDataBean to RetrofitHttpCallback, reading only
 * resp.state from the body. Delivery happens on the main thread via runOnUiThread. It is skipped
 * entirely when the activity is null, destroyed or finishing, so a screen that has closed gets
 * neither success nor failure. Once delivered, onError ends in onFail, and onNext chooses between
 * onSuccess, onLoginExpired and onFail.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.NoDataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class MsgDeleteObserver(val activity: Activity?, val httpCallback: RetrofitHttpCallback) : Observer<NoDataBean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        // Both flags are checked because an activity can be finishing before it is destroyed, and
        // either one blocks the callback.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread {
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
                    // The success check must stay ahead of the expiry check, because a code-0
                    // reply whose msg is "session expired" is treated as success.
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

    /**
     * A stream that completes without emitting calls no callback method.
     */
    override fun onComplete() {}
}
