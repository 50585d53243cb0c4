/*
 * Runs Retrofit calls for the SDK in one of two ways. syncEnqueue runs a call on the caller's
 * thread. retryEnqueue runs it on a pooled worker, reports each failed attempt, asks the callback
 * how long to pause, and retries with a clone of the call. The helper also keeps a map of global
 * headers that callers add to, remove from and read back through getGlobalHeader. isSucceedState
 * treats a state code of zero as success.
 */
package com.valderia.core.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SDKRetrofitHelper {

    /**
     * Retry callback, 当发生异常的时候使用.
     */
    public interface RetryCallback<T> extends Callback<T> {
        /**
         * 控制Retry的间隔时间ms
         */
        long onRetryDelay(int tryCount);

        /**
         * Called each time the call fails with an exception and another attempt will follow.
         **/
        void onRetryFailure(Call<T> call, Throwable exception, int tryCount);
    }

    /**
     * 全局Header
     */
    private final Map<String, String> globalHeader = new HashMap<>();

    /**
     * 创建执行异步调用的线程
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    /**
     * Holder class: the singleton is built, and its executor started, when this class is first
     * loaded.
     */
    public static class Instance {
        private static final SDKRetrofitHelper instance = new SDKRetrofitHelper();

        private Instance() {
        }
    }

    /**
     * With a SynchronousQueue and an unbounded maximum, each task that finds no idle thread gets a
     * new one; threads above the two core threads end after 60 seconds idle. Prestarting makes the
     * two core threads exist before the first task.
     */
    private SDKRetrofitHelper() {
        //预热
        executor.prestartAllCoreThreads();
    }

    public static SDKRetrofitHelper getInstance() {
        return Instance.instance;
    }

    /**
     * A string of whitespace only also counts as empty.
     */
    private boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 添加全局Header
     */
    public SDKRetrofitHelper addGlobalHeader(String header, String value) {
        // Blank names or values are ignored silently; the map is a plain HashMap with no locking.
        if (!isEmptyString(header) && !isEmptyString(value)) {
            globalHeader.put(header, value);
        }
        return this;
    }

    /**
     * 删除header
     */
    public SDKRetrofitHelper removeGlobalHeader(String header) {
        if (!isEmptyString(header)) {
            globalHeader.remove(header);
        }
        return this;
    }

    /**
     * 同步请求
     */
    public <T> void syncEnqueue(Call<T> call, Callback<T> callback) {
        // Blocks the calling thread. Any Throwable from execute goes to onFailure, while an HTTP
        // error status still arrives through onResponse because execute returns it as a Response.
        Response<T> response;
        try {
            response = call.execute();
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(call, e);
            }
            return;
        }
        if (response != null) {
            if (callback != null) {
                callback.onResponse(call, response);
            }
        }
    }

    /**
     * Retry请求
     */
    public <T> void retryEnqueue(Call<T> call, RetryCallback<T> callback, int count) {
        // A null call returns without invoking the callback.
        if (call == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response = null;
                int tryTimes = 1;
                // Attempts stop once tryTimes reaches maxTryTimes: for count 3, failures on tries
                // 1 and 2 retry, and a failure on try 3 calls onFailure. A count of 0, 1 or a
                // negative number allows one attempt only.
                int maxTryTimes = count > 0 ? count : 0;
                long delay = 0;
                Call<T> tcall = call;
                do {
                    // A Retrofit Call can execute only once, so a fresh clone is taken before each
                    // attempt to serve as the next one.
                    Call<T> ccall = tcall.clone();
                    try {
                        response = tcall.execute();
                    } catch (Throwable e) {
                        if (tryTimes >= maxTryTimes) {
                            if (callback != null) {
                                callback.onFailure(tcall, e);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onRetryFailure(tcall, e, tryTimes);
                            // The delay comes from the callback for this try number; with no
                            // callback it stays 0 and retries follow at once.
                            delay = callback.onRetryDelay(tryTimes);
                        }
                        // Clamped because Thread.sleep throws IllegalArgumentException for a
                        // negative value.
                        if (delay < 0) {
                            delay = 0;
                        }
                        //update argument
                        tryTimes++;
                        // An interrupt during the pause is printed and the retry still goes ahead.
                        try {
                            Thread.sleep(delay);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        //clone call可以进行retry
                        tcall = ccall;
                    }
                } while (response == null);

                if (callback != null) {
                    // Runs on the executor thread, not the caller's, and receives the clone that
                    // succeeded.
                    callback.onResponse(tcall, response);
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getGlobalHeader() {
        return globalHeader;
    }

    /**
     * A null state counts as failure; only code 0 is success.
     */
    public static boolean isSucceedState(SDKServerResponseState state) {
        if (state == null)
            return false;
        return state.getCode() == 0;
    }

}
