/*
 * Runs one process-wide timer on a single daemon thread and calls the latest flush task with a
 * fixed delay between runs. start arms the timer once. setInterval stores the new period and, if
 * already started, cancels the pending run and schedules again. Each tick reads flushTask afresh,
 * so the task can be set or replaced at any time.
 */
package com.valderia.core.func.analysis.comman;

import com.valderia.core.func.analysis.JMData;
import com.valderia.core.utils.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the flush task every interval (default 10000 ms) once started, so cached events are
 * uploaded even when fewer than the batch threshold have gathered. The interval may be set before
 * or after start; a new interval restarts the timer. Non-positive intervals are ignored.
 */
public class UploadScheduler {
    public static final long DEFAULT_INTERVAL_MILLIS = 10000L;

    private static volatile long interval = DEFAULT_INTERVAL_MILLIS;

    /**
     * The thread is a daemon, so the timer alone never keeps the process alive. Having one thread
     * means two flushes never overlap.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "analyzeUploadScheduler");
            t.setDaemon(true);
            return t;
        }
    });
    private ScheduledFuture<?> future;
    private boolean started;
    private volatile Runnable flushTask;

    private UploadScheduler() {
    }

    private static class Holder {
        static final UploadScheduler INSTANCE = new UploadScheduler();
    }

    public static UploadScheduler getInstance() {
        return Holder.INSTANCE;
    }

    public static void setInterval(long millis) {
        if (millis <= 0) {
            LogUtil.d(JMData.TAG, "setInterval ignored: " + millis);
            return;
        }
        interval = millis;
        getInstance().reschedule();
    }

    public static long getInterval() {
        return interval;
    }

    public void setFlushTask(Runnable task) {
        this.flushTask = task;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        schedule();
    }

    /**
     * This is synchronized like start, so a reschedule cannot slip in between started being set
     * and the first schedule. cancel(false) lets a flush that is already running finish, and the
     * new timer then waits its full delay again.
     */
    private synchronized void reschedule() {
        if (!started) {
            return;
        }
        if (future != null) {
            future.cancel(false);
        }
        schedule();
    }

    private void schedule() {
        final long period = interval;
        // Runs use a fixed delay: with 10000 ms, the first flush comes 10000 ms after scheduling
        // and each later one 10000 ms after the previous one ends, so a slow upload pushes later
        // runs back.
        future = timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Runnable task = flushTask;
                if (task == null) {
                    return;
                }
                try {
                    task.run();
                } catch (Throwable t) {
                    // A failing flush must not end the timer.
                    LogUtil.e(JMData.TAG, "flush task error:" + t);
                }
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }
}
