/*
 * Detects when the app moves between having no started activity and having at least one, and
 * queues a ScheduleTask for the ConfigTaskScheduler at each such change. Started activities are
 * tracked by class name, so several started instances of one class count as one entry.
 */
package cn.thinkingdata.remoteconfig.receiver;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.thinkingdata.remoteconfig.task.ConfigTaskScheduler;
import cn.thinkingdata.remoteconfig.task.ScheduleTask;
import cn.thinkingdata.remoteconfig.task.TaskExecutor;

import java.util.ArrayList;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final ArrayList<String> startedActivities = new ArrayList<>();

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
        if (null != activity) {
            // The task is queued while the list is still empty, before the name is added, which
            // marks the first started activity.
            if (startedActivities.size() == 0) {
                ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
                TaskExecutor.getInstance().execute(new ScheduleTask(scheduler));
            }
            String className = activity.getClass().getName();
            if (!startedActivities.contains(className)) {
                startedActivities.add(className);
            }
        }
    }

    public final void onActivityStopped(Activity activity) {
        if (null != activity) {
            // Stopping any instance removes its class name. If that empties the list, the task is
            // queued again.
            startedActivities.remove(activity.getClass().getName());
            if (startedActivities.size() == 0) {
                ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
                TaskExecutor.getInstance().execute(new ScheduleTask(scheduler));
            }
        }
    }
}
