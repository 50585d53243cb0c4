/*
 * Maps each history chat message list response to a RetrofitHttpCallback result on the Activity's
 * main thread. The state code and message decide between success, login expired and failure.
 * Exceptions during that choice are printed and reported as failure. Stream errors are logged
 * together with their text and reported as failure. Nothing is delivered when the Activity is
 * null, finishing or destroyed, and the subscription handle is not kept.
 */
package com.norvanex.zhunzhun.retrofit

import android.app.Activity
import android.util.Log

import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.im.model.HistoryChatMessageListBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * @desc 获取聊天记录v1 Observer
 */
class HistoryImRecordV1Observer(
    /** Activity */
    val activity: Activity?,
    /** 请求回调 */
    val httpCallback: RetrofitHttpCallback
) : Observer<HistoryChatMessageListBean>{
    override fun onComplete() {

    }

    /**
     * The Disposable is discarded, so this observer has no way to stop the request early.
     */
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(resp: HistoryChatMessageListBean) {

        if (activity != null) {
            // Skipping every callback here keeps view updates away from a closing or closed
            // screen.
            if (!activity!!.isDestroyed && !activity!!.isFinishing) {
                activity!!.runOnUiThread {
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecordV1-----onNext-----请求成功-----")

                    try {
                        // Example: code 0 with msg session expired still calls onSuccess, because
                        // this branch is tested first.
                        if (resp.state.code == 0) {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecordV1-----onNext-----onSuccess-----请求成功-----")
                            httpCallback.onSuccess(resp)
                        } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                            //登录过期
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecordV1-----onNext-----onLoginExpired-----登录过期-----")
                            httpCallback.onLoginExpired()
                        } else {
                            Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecordV1-----onNext-----onFail-----请求失败-----")
                            httpCallback.onFail()
                        }
                    } catch (e: Exception) {
                        Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecordV1-----onFail-----请求失败-----catch Exception-----$e-----")
                        // The stack trace goes to standard error, while the log line above carries
                        // only the exception text.
                        e.printStackTrace()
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
                    // Unlike the success path, the error text itself is appended to this log line.
                    Log.i("Tarot-Android", "-----RetrofitUtils-----getHistoryImRecordV1-----onError-----请求失败-----$e")
                    httpCallback.onFail()
                }
            }
        }
    }
}
