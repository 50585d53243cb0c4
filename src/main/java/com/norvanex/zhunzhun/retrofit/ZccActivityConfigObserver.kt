/*
 * Maps the GetZCCActivityConfigBeanResp response to a RetrofitHttpCallback call. Code 0 goes to
 * onSuccess, and 1302 or msg "session expired" goes to onLoginExpired. Any other reply, and any
 * exception, goes to onFail. No activity is held, so there is no lifecycle check and no switch to
 * the main thread, and callbacks run on whatever thread the Observable emits on.
 */
package com.norvanex.zhunzhun.retrofit

import android.util.Log

import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ZccActivityConfigObserver(val httpCallback: RetrofitHttpCallback) : Observer<GetZCCActivityConfigBeanResp> {
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        Log.i("Tarot-Android", "-----RetrofitUtils-----getZCCDialogConfig-----onError-----请求失败-----")
        // Nothing is checked first, so onFail is invoked even if the screen that started the
        // request has closed.
        httpCallback.onFail()
    }

    override fun onNext(resp: GetZCCActivityConfigBeanResp) {
        Log.i("Tarot-Android", "-----RetrofitUtils-----getZCCDialogConfig-----onNext-----请求成功-----")
        try {
            if (resp.state.code == 0) {
                Log.i("Tarot-Android", "-----RetrofitUtils-----getZCCDialogConfig-----onNext-----onSuccess-----请求成功-----")
                httpCallback.onSuccess(resp)
            } else if (resp.state.code == 1302 || resp.state.msg == "session expired") {
                Log.i("Tarot-Android", "-----RetrofitUtils-----getZCCDialogConfig-----onNext-----onLoginExpired-----登录过期-----")
                httpCallback.onLoginExpired()
            } else {
                Log.i("Tarot-Android", "-----RetrofitUtils-----getZCCDialogConfig-----onNext-----onFail-----请求失败-----")
                httpCallback.onFail()
            }
        } catch (e: Exception) {
            Log.i("Tarot-Android", "-----RetrofitUtils-----getZCCDialogConfig-----onFail-----请求失败-----" + "catch Exception" + "-----" + e + "-----")
            // No stack trace is printed here, and only the exception's string form reaches the
            // log.
            httpCallback.onFail()
        }
    }

    override fun onComplete() {}
}
