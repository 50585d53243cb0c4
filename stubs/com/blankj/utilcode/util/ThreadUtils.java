/** Stand-in for UtilCode's ThreadUtils (com.blankj:utilcodex): main-thread posting and a CPU-sized thread pool. */
package com.blankj.utilcode.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    private static ExecutorService sCpuPool;

    private ThreadUtils() {}

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) runnable.run();
        else Utils.mainHandler().post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        Utils.mainHandler().postDelayed(runnable, delayMillis);
    }

    public static synchronized ExecutorService getCpuPool() {
        if (sCpuPool == null) {
            int n = Runtime.getRuntime().availableProcessors() + 1;
            AtomicInteger count = new AtomicInteger();
            ThreadFactory factory = r -> {
                Thread t = new Thread(r, "util-cpu-pool-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            };
            ThreadPoolExecutor pool = new ThreadPoolExecutor(n, 2 * n, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(128), factory);
            pool.allowCoreThreadTimeOut(true);
            sCpuPool = pool;
        }
        return sCpuPool;
    }
}
