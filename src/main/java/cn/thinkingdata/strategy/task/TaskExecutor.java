package cn.thinkingdata.strategy.task;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The strategy SDK's one worker thread: init, event handling, task sync and timer checks run on it
 * one at a time, in the order queued. A task that throws is logged and the next one runs.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "td.strategy.worker");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final Runnable task) {
        if (task == null) {
            return;
        }
        executor.execute(() -> {
            try {
                task.run();
            } catch (Throwable e) {
                Log.e("TDStrategy", "[ThinkingData] Error: task failed", e);
            }
        });
    }
}
