/*
 * Turns the single response of the history chat message request into a call on
 * RetrofitHttpCallback: onSuccess, onLoginExpired or onFail. onNext and onError act only when the
 * activity is non-null and neither destroyed nor finishing. They post the call through
 * runOnUiThread, so the callback runs on the main thread. When the activity check fails, the
 * result is dropped and no callback runs.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.im.model.HistoryChatMessageListBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class HistoryImRecordObserver(val activity: Activity?, val httpCallback: RetrofitHttpCallback) : Observer<HistoryChatMessageListBean> {
    /**
     * The Disposable is not stored, so this observer cannot cancel the request.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread {
                Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecord-----onError-----请求失败-----")
                httpCallback.onFail()
            }
        }
    }

    override fun onNext(resp: HistoryChatMessageListBean) {
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread {
                Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecord-----onNext-----请求成功-----")
                try {
                    // Code 0 is checked first, so a reply with code 0 counts as success even when
                    // msg is "session expired". Code 1302, or any code with that msg, goes to
                    // onLoginExpired, and every other reply goes to onFail.
                    if (resp.state.code == 0) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecord-----onNext-----onSuccess-----请求成功-----")
                        httpCallback.onSuccess(resp)
                    } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecord-----onNext-----onLoginExpired-----登录过期-----")
                        httpCallback.onLoginExpired()
                    } else {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecord-----onNext-----onFail-----请求失败-----")
                        httpCallback.onFail()
                    }
                } catch (e: Exception) {
                    // Errors from reading resp.state or thrown inside the callbacks end up here,
                    // so an exception inside onSuccess is followed by a call to onFail.
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecord-----onFail-----请求失败-----" + "catch Exception" + "-----" + e + "-----")
                    e.printStackTrace()
                    httpCallback.onFail()
                }
            }
        }
    }

    override fun onComplete() {}
}
