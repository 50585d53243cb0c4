/** Stand-in for Lottie's LottieTask: a result or failure delivered on the main thread to the listeners, also to ones added later. */
package com.airbnb.lottie;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LottieTask<T> {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "lottie-task");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<LottieListener<T>> successListeners = new ArrayList<>();
    private final List<LottieListener<Throwable>> failureListeners = new ArrayList<>();
    private boolean done;
    private T value;
    private Throwable exception;

    /** Runs the callable on a worker thread. */
    LottieTask(Callable<T> callable) {
        EXECUTOR.execute(() -> {
            try {
                T v = callable.call();
                MAIN.post(() -> setValue(v, null));
            } catch (Throwable e) {
                MAIN.post(() -> setValue(null, e));
            }
        });
    }

    /** An already finished task. */
    LottieTask(T value, Throwable exception) {
        this.done = true;
        this.value = value;
        this.exception = exception;
    }

    private void setValue(T v, Throwable e) {
        done = true;
        value = v;
        exception = e;
        if (e != null) {
            for (LottieListener<Throwable> l : new ArrayList<>(failureListeners)) l.onResult(e);
        } else {
            for (LottieListener<T> l : new ArrayList<>(successListeners)) l.onResult(v);
        }
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        if (done && exception == null) listener.onResult(value);
        successListeners.add(listener);
        return this;
    }

    public synchronized LottieTask<T> removeListener(LottieListener<T> listener) {
        successListeners.remove(listener);
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        if (done && exception != null) listener.onResult(exception);
        failureListeners.add(listener);
        return this;
    }

    public synchronized LottieTask<T> removeFailureListener(LottieListener<Throwable> listener) {
        failureListeners.remove(listener);
        return this;
    }
}
