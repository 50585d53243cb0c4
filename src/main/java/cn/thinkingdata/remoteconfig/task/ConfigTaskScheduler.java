package cn.thinkingdata.remoteconfig.task;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.thinkingdata.remoteconfig.receiver.ActivityTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Periodic fetches. Message 1 fetches every normal task and repeats after 30 s, message 2 every
 * debug task and repeats after 5 s, message 3 runs the FetchTask in obj once (a fetch put off by the
 * frequency check). The fetches run on TaskExecutor. While no activity is started the timers are
 * stopped (see ScheduleTask).
 */
public final class ConfigTaskScheduler {

    public static final long NORMAL_INTERVAL = 30000L;
    public static final long DEBUG_INTERVAL = 5000L;

    private static volatile ConfigTaskScheduler instance;

    public final List<FetchTask> normalTasks = new CopyOnWriteArrayList<>();
    public final List<FetchTask> debugTasks = new CopyOnWriteArrayList<>();
    public final ActivityTracker tracker = new ActivityTracker();
    public final Handler handler;
    private boolean started;

    private ConfigTaskScheduler() {
        HandlerThread thread = new HandlerThread("td.remote.config.scheduler");
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
    }

    public static ConfigTaskScheduler getInstance() {
        if (instance == null) {
            synchronized (ConfigTaskScheduler.class) {
                if (instance == null) {
                    instance = new ConfigTaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Registers the activity tracker once, so the timers follow the app between foreground and
     * background.
     */
    public synchronized void start(Context context) {
        if (started || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(tracker);
            started = true;
        }
    }

    private final class SchedulerHandler extends Handler {
        SchedulerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    for (FetchTask task : normalTasks) {
                        TaskExecutor.getInstance().execute(task);
                    }
                    if (!normalTasks.isEmpty() && !hasMessages(1)) {
                        sendEmptyMessageDelayed(1, NORMAL_INTERVAL);
                    }
                    break;
                case 2:
                    for (FetchTask task : debugTasks) {
                        TaskExecutor.getInstance().execute(task);
                    }
                    if (!debugTasks.isEmpty() && !hasMessages(2)) {
                        sendEmptyMessageDelayed(2, DEBUG_INTERVAL);
                    }
                    break;
                case 3:
                    if (msg.obj instanceof FetchTask) {
                        TaskExecutor.getInstance().execute((FetchTask) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
