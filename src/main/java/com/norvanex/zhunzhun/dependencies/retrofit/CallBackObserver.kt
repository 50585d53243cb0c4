/*
 * Routes a BaseBean response from an RxJava stream either whole to nextCallback or, when
 * nextCallback is null, by its state to httpCallback's onSuccess, onLoginExpired or onFail. With
 * hasActivity true, delivery is posted to the activity through safeRunOnUiThread; otherwise it
 * runs on the emitting thread. The subscription saved in onSubscribe is disposed after the first
 * onNext or onError.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import android.app.Activity
import com.norvanex.zhunzhun.bean.BaseBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer 统一回调封装
 */
open class CallBackObserver<T : BaseBean> constructor(
    private val activity: Activity?,
    private val methodName: String,
    private val httpCallback: RetrofitHttpCallback? = null,//分类返回回调
    private val nextCallback: NextHandleListener<T>? = null,//整个数据返回回调
    private val hasActivity: Boolean = true,
) : Observer<T> {

    private var disposable: Disposable? = null

    private fun handleNext(resp: T) {
        // 存在监听器的情况
        if (nextCallback != null) {
            nextCallback.handleNext(resp)
        } else {
            try {
                if (resp.state.code == 0) {
                    httpCallback?.onSuccess(resp)
                } else if (resp.state.code == 1302 || resp.state.msg == "session expired" || resp.state.code == 8) {
                    httpCallback?.onLoginExpired()
                } else {
                    httpCallback?.onFail()
                }

            } catch (e: Exception) {
                // An exception while reading state, or one thrown by onSuccess itself, also ends
                // in onFail.
                e.printStackTrace()
                httpCallback?.onFail()
            }
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onNext(resp: T) {
        // If hasActivity is true but activity is null, no callback runs at all.
        if (hasActivity) {
            activity?.safeRunOnUiThread {
                handleNext(resp)
            }
        } else {
            handleNext(resp)
        }
        disposable?.dispose()
    }

    override fun onError(e: Throwable) {
        if (hasActivity) {
            activity?.safeRunOnUiThread {
                httpCallback?.onFail()
            }
        } else {
            httpCallback?.onFail()
        }
        disposable?.dispose()
    }

    override fun onComplete() {

    }

}
