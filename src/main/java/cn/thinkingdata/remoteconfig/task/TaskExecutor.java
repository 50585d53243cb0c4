package cn.thinkingdata.remoteconfig.task;

import cn.thinkingdata.core.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The remote config SDK's one worker thread. Tasks run one at a time in the order queued; a task
 * that throws is logged and does not stop the ones after it.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "td.remote.config.worker");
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
                LogUtil.e("TDRemoteConfigSDK", "[ThinkingData] Error: task failed", e);
            }
        });
    }
}
