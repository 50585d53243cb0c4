/*
 * Dispatches Runnables to a shared background thread pool, to the main thread, or to the calling
 * thread's own Looper, and wraps callback interfaces so their void methods run on the main thread.
 * The main Looper's thread and a Handler on it are captured once at class load. isOnMainThread
 * compares the current thread against that captured thread, and runOnMainThread uses it to either
 * run inline or post. createMainThreadCallback builds on runOnMainThread, and the three-argument
 * runInBackground chains a pool task into it.
 */
package com.valderia.core.utils.app;

import android.os.Handler;
import android.os.Looper;

import com.valderia.core.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtil {

    /**
     * Three core threads, no upper bound and a SynchronousQueue: each task goes straight to an
     * idle thread or a newly created one, and threads above three exit after 60 idle seconds. The
     * static block below starts one core thread early.
     */
    private static final ExecutorService threadPool = new ThreadPoolExecutor(3,
            Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<>());

    static {
        ((ThreadPoolExecutor) threadPool).prestartCoreThread();
    }

    private static final Handler mainHandler;
    private static final Thread  mainThread;

    static {
        // Captured once so isOnMainThread is a plain reference comparison and main-thread posts
        // reuse a single Handler.
        Looper mainLooper = Looper.getMainLooper();

        mainThread = mainLooper.getThread();
        mainHandler = new Handler(mainLooper);
    }

    /**
     * If interfaceClass or target is null, target is returned unchanged, so the result may be
     * null.
     */
    public static <T> T createMainThreadCallback(Class<T> interfaceClass,
                                                 final T target) {
        if (interfaceClass == null) {
            LogUtil.d("createMainThreadCallback Fail, interfaceClass " +
                    "should not be null");
            return target;
        }

        if (target == null) {
            LogUtil.d("createMainThreadCallback Fail, interfaceClass " +
                    "should not be null");
            return target;
        }

        // The proxy implements only interfaceClass. Calls reach the handler below on whatever
        // thread the caller uses.
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class[]{interfaceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method,
                                         final Object[] args) throws Throwable {
                        // Non-void methods, including hashCode, are invoked directly on the
                        // caller's thread so their return value can be passed back; only void
                        // methods are redirected.
                        if (!method.getReturnType().equals(Void.TYPE)) {
                            LogUtil.e("createMainThreadCallback Error," +
                                    " the returntype of " + method.getName()
                                    + " should be void");
                            return method.invoke(target, args);
                        }

                        // Exceptions thrown by target are printed here and never reach the caller,
                        // because by then the proxy call has already returned null.
                        Runnable runnable = new Runnable() {
                            public void run() {
                                method.setAccessible(true);
                                try {
                                    method.invoke(target, args);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                            }
                        };

                        // When the caller is already on the main thread, target runs before the
                        // proxy call returns; otherwise it runs later.
                        ThreadUtil.runOnMainThread(runnable);
                        return null;
                    }
                });
    }

    public static void run(Runnable runnable) {
        // The calling thread must have a Looper, since Looper.myLooper() returns null otherwise.
        // The runnable runs later on that same thread, never inline.
        new Handler(Looper.myLooper()).post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs synchronously on the main thread, so the caller sees its effects at once. From
        // other threads it is queued and may run after this method returns.
        if (isOnMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runInBackground(final Runnable task,
                                       final Runnable callback,
                                       final boolean runOnMain) {
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // If task throws, callback is skipped and the exception ends this pool task.
                task.run();

                // With runOnMain false, callback runs on the same pool thread right after task.
                if (runOnMain) {
                    runOnMainThread(callback);
                } else {
                    callback.run();
                }
            }
        });
    }

    public static void run(Runnable runnable, long delayMillis) {
        new Handler(Looper.myLooper()).postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, unlike the one-argument runOnMainThread.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void run(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }

    public static void run(Handler handler, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }


    public static boolean isOnMainThread() {
        return mainThread == Thread.currentThread();
    }

    /**
     * 删除在主线程通过Handler Post出去的Runnable
     * @param runnable
     */
    public static void removeCallbackOnMain(Runnable runnable) {
        // Only removes runnables still queued on mainHandler. A runOnMainThread call made on the
        // main thread ran inline and leaves nothing to remove.
        mainHandler.removeCallbacks(runnable);
    }

}
