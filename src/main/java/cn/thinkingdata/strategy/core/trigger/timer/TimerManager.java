/*
 * Owns a dedicated HandlerThread and the TimerHandler bound to its looper, and holds the appId and
 * userId that the handler updates and checkers read.
 */
package cn.thinkingdata.strategy.core.trigger.timer;

import android.os.HandlerThread;

public final class TimerManager {
    public static TimerManager instance;

    public final TimerHandler handler;
    public String appId;
    public String userId;

    public TimerManager() {
        // The thread must be started before getLooper is called, because getLooper waits until a
        // started thread has prepared its looper.
        HandlerThread thread = new HandlerThread("strategy.sdk.timerWorker", 1);
        thread.start();
        this.handler = new TimerHandler(this, thread.getLooper());
    }

}
