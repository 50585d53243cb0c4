/** Stand-in for RxAndroid 2's AndroidSchedulers (io.reactivex.rxjava2:rxandroid): a Scheduler that posts to a Looper's Handler. */
package io.reactivex.android.schedulers;

import android.os.Looper;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {
    private static Scheduler sMain;

    private AndroidSchedulers() {}

    public static synchronized Scheduler mainThread() {
        if (sMain == null) sMain = new HandlerScheduler(Looper.getMainLooper());
        return sMain;
    }

    public static Scheduler from(Looper looper) {
        if (looper == null) throw new NullPointerException("looper == null");
        return new HandlerScheduler(looper);
    }
}
