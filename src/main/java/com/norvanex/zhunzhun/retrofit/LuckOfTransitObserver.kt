/*
 * Sorts the transit luck response into success, login expired or failure and reports the result to
 * RetrofitHttpCallback on the UI thread. The Activity must be non-null and neither finishing nor
 * destroyed before either onNext or onError does anything. The hop to the UI thread happens only
 * after that check passes. Exceptions inside the routing block are printed and turned into
 * failure. onComplete and onSubscribe are empty, so the observer keeps no state of its own.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @desc 获取流年运势Observer
 */
class LuckOfTransitObserver(
    /** Activity */
    val activity: Activity?,
    /** 请求回调 */
    val httpCallback: RetrofitHttpCallback
) : Observer<GetLuckOfTransitBeanResp>{
    override fun onComplete() {

    }

    /**
     * The subscription handle is ignored, so the stream cannot be cancelled from here.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(resp: GetLuckOfTransitBeanResp) {

        if (activity != null) {
            // If this check fails, the response is lost without any callback.
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getLuckOfTransit-----onNext-----请求成功-----")

                    try {
                        if (resp.state.code == 0) {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getLuckOfTransit-----onNext-----onSuccess-----请求成功-----")
                            httpCallback.onSuccess(resp)
                        } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                            //登录过期
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getLuckOfTransit-----onNext-----onLoginExpired-----登录过期-----")
                            // Reached for code 1302, or for any nonzero code whose msg equals
                            // session expired exactly.
                            httpCallback.onLoginExpired()
                        } else {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getLuckOfTransit-----onNext-----onFail-----请求失败-----")
                            httpCallback.onFail()
                        }
                    } catch (e: Exception) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getLuckOfTransit-----onFail-----请求失败-----catch Exception-----$e-----")
                        // If a callback throws after it has started work, onFail still follows on
                        // the line below.
                        e.printStackTrace()
                        httpCallback.onFail()
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {

        // Every error type is treated the same way and reported only as onFail.
        if (activity != null) {
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getLuckOfTransit-----onError-----请求失败-----")
                    httpCallback.onFail()
                }
            }
        }
    }
}
