package cn.thinkingdata.remoteconfig.task;

/**
 * Run when the app enters or leaves the foreground. Entering starts the periodic fetches at once
 * (unless one is already pending); leaving stops them.
 */
public final class ScheduleTask implements Runnable {

    public final ConfigTaskScheduler scheduler;

    public ScheduleTask(ConfigTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        boolean foreground = !scheduler.tracker.startedActivities.isEmpty();
        if (foreground) {
            if (!scheduler.normalTasks.isEmpty() && !scheduler.handler.hasMessages(1)) {
                scheduler.handler.sendEmptyMessage(1);
            }
            if (!scheduler.debugTasks.isEmpty() && !scheduler.handler.hasMessages(2)) {
                scheduler.handler.sendEmptyMessage(2);
            }
        } else {
            scheduler.handler.removeMessages(1);
            scheduler.handler.removeMessages(2);
        }
    }
}
