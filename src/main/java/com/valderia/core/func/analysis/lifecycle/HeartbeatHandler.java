/*
 * Counts foreground time with heartbeat messages on the main looper, spaced at 10, then 20, then
 * 30 and from then on 60 seconds. Each beat adds the interval just used to an in-memory total and
 * to the persisted native_online_duration, tells EventReporter, and schedules the next beat.
 * stopHeartbeat and restartHeartbeat, driven by AppForegroundMonitor, pause and resume the pending
 * beat and carry the unused part of the interval across.
 */
package com.valderia.core.func.analysis.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valderia.core.config.ApplicationContextHolder;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.func.analysis.comman.EventReporter;
import com.valderia.core.utils.LogUtil;
import com.valderia.core.utils.io.PreferencesUtil;

public class HeartbeatHandler extends Handler {

    private final static String logTag = JMData.TAG;

    private final static HeartbeatHandler INSTANCE = new HeartbeatHandler(Looper.getMainLooper());

    private final static int MSG_HEARTBEAT = 0x13;

    //心跳间隔时间, 由密到疏
    private final int[] heartbeatIntervals = new int[]{10, 20, 30, 60};
    //最大档位
    private final int maxLevel = heartbeatIntervals.length - 1;
    //当前档位
    private int currentLevel = 0;

    //距离下次心跳事件间隔的时间
    private long nextIntervalMillis = heartbeatIntervals[currentLevel] * 1000;
    //心跳开始时间
    private long heartStartTime = 0;
    //累计在线时间
    private long duration = 0;

    public HeartbeatHandler(Looper looper) {
        super(looper);
    }

    //在app从后台进入前台的时候重新恢复心跳
    public void restartHeartbeat() {
        heartStartTime = System.currentTimeMillis();

        // nextIntervalMillis holds either a full interval, starting at 10000 ms, or the remainder
        // saved by stopHeartbeat, so a resumed beat fires after the time that was left.
        sendEmptyMessageDelayed(MSG_HEARTBEAT, nextIntervalMillis);

        LogUtil.d(logTag, "onReStartHeartBeat--nextTimeHeartSeconds: " + nextIntervalMillis);
    }

    //在app从前台进入后台的时候停止心跳
    public void stopHeartbeat() {
        removeMessages(MSG_HEARTBEAT); //停心跳

        // heartStartTime is set at restart and after every beat, so this is the time since the
        // later of those; e.g. 20000 ms scheduled and 5000 ms elapsed leave 15000 for
        // restartHeartbeat.
        long useHeartSeconds = System.currentTimeMillis() - heartStartTime;
        nextIntervalMillis -= useHeartSeconds; //停心跳的时候计算剩余一次心跳的时间

        LogUtil.d(logTag, "onStopHeartBeat---useHeartSeconds: " + useHeartSeconds + "---nextTimeHeartSeconds: " + nextIntervalMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        // Intervals are in seconds. The level credited is the one that just elapsed, before the
        // advance below, and neither duration nor the level is reset by stopHeartbeat.
        duration += heartbeatIntervals[currentLevel];

        LogUtil.d(logTag, "HeartbeatHandler---duration: " + duration + "---curPos: " + currentLevel);

        EventReporter.getInstance().onHeartbeat(duration, heartbeatIntervals[currentLevel]);

        // The persisted total keeps growing across process restarts, while duration counts only
        // this process.
        long native_online_duration = PreferencesUtil.getLong(ApplicationContextHolder.get(), "native_online_duration", 0L);
        PreferencesUtil.putLong(ApplicationContextHolder.get(), "native_online_duration", native_online_duration + heartbeatIntervals[currentLevel]);

        heartStartTime = System.currentTimeMillis();
        //如果当前位置小于最大位置
        if (currentLevel < maxLevel) {
            //就将当前位置向后移
            currentLevel += 1;
        }

        //发给下次心跳消息          发进延时队列
        sendEmptyMessageDelayed(MSG_HEARTBEAT, nextIntervalMillis = heartbeatIntervals[currentLevel] * 1000L);

        super.handleMessage(msg);
    }

    public static HeartbeatHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the persisted total in seconds.
     */
    public long getOnlineDuration() {
        return PreferencesUtil.getLong(ApplicationContextHolder.get(), "native_online_duration");
    }
}
