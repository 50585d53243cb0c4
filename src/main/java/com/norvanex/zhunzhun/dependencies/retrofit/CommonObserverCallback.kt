/*
 * Abstract RxJava observer that passes the item to onSuccessRes or the error to onErrorRes, then
 * disposes the subscription saved in onSubscribe; onComplete does nothing.
 */
package com.norvanex.zhunzhun.dependencies.retrofit

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class CommonObserverCallback<T : Any> : Observer<T> {

    private var disposable: Disposable? = null

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onNext(t: T) {
        onSuccessRes(t)
        disposable?.dispose()
    }

    override fun onError(e: Throwable) {
        onErrorRes(e)
        disposable?.dispose()
    }

    override fun onComplete() {

    }

    abstract fun onSuccessRes(bean: T)

    abstract fun onErrorRes(e: Throwable)
}
