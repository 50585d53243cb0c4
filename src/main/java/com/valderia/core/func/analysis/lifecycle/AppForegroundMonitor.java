/*
 * Turns foreground and background notifications into debounced onAppStart and onAppEnd callbacks.
 * scheduleAppEnd records the stop time and posts an end task 600 ms later on the main thread.
 * notifyAppStart cancels that task and fires onAppStart only when at least 600 ms have passed
 * since the last stop. The default listener restarts and stops HeartbeatHandler.
 */
package com.valderia.core.func.analysis.lifecycle;

import com.valderia.core.func.analysis.JMData;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.app.ThreadUtil;

//监听应用进入前台和离开前台的状态回调
public class AppForegroundMonitor {
    //退到后台600毫秒后才算真的退出，600毫秒内回到前台则不回调前后台切换
    private final int timeoutMillis = 600;

    /**
     * Holds the last posted end task so notifyAppStart can cancel it.
     */
    private Runnable pendingEndTask = null;
    /**
     * Starts at 0, so the first notifyAppStart always passes the timeout check and fires
     * onAppStart.
     */
    private long lastStopTime = 0;
    public Listener listener = new Listener() {
        @Override
        public void onAppStart() {
            LogUtil.d(JMData.TAG, "onAppStart");
            HeartbeatHandler.getInstance().restartHeartbeat();
        }

        @Override
        public void onAppEnd() {
            LogUtil.d(JMData.TAG, "onAppEnd");
            HeartbeatHandler.getInstance().stopHeartbeat();
        }
    };

    public interface Listener {
        void onAppStart();

        void onAppEnd();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyAppStart() {
        // 取消任何待处理的退出任务
        if (pendingEndTask != null) {
            ThreadUtil.removeCallbackOnMain(pendingEndTask);
        }
        // 距上次离开前台不足超时时间则视为没有离开过
        long current = System.currentTimeMillis();
        // E.g. a stop at t and a start at t+400 ms return here after the end task is cancelled, so
        // the heartbeat keeps running; a start at t+800 ms comes after onAppEnd has fired and
        // calls onAppStart.
        if (current - lastStopTime < timeoutMillis){
            return;
        }
        // 只做真回前台
        if (listener != null) {
            listener.onAppStart();
        }
    }

    //离开前台时调用，达到后台超时时间后才回调onAppEnd
    public void scheduleAppEnd() {
        lastStopTime = System.currentTimeMillis();
        pendingEndTask = new Runnable() {
            @Override
            public void run() {
                // 真退到后台
                if (listener != null) {
                    listener.onAppEnd();
                }
            }
        };
        // The delay matches timeoutMillis.
        ThreadUtil.runOnMainThread(pendingEndTask, 600L);
    }

}
