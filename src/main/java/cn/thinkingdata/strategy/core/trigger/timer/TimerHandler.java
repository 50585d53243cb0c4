/*
 * Runs on the TimerManager's looper thread and handles two message codes. Code 100 hands a
 * CompleteTaskChecker to the TaskExecutor and then keeps a single repeating 10-second check chain.
 * Code 101 replaces the manager's appId and userId from a HashMap carried in msg.obj.
 */
package cn.thinkingdata.strategy.core.trigger.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.thinkingdata.strategy.task.TaskExecutor;
import cn.thinkingdata.strategy.utils.LogUtils;

import java.util.HashMap;

public final class TimerHandler extends Handler {

    public final TimerManager manager;

    public TimerHandler(final TimerManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 100:   //启动 CompleteTaskChecker 检查是否有达成任务，之后每10s再检查一次
                TaskExecutor.getInstance().execute(new CompleteTaskChecker(this.manager, msg.arg1 == 0));
                // The hasMessages guard stops repeated 100 messages from starting parallel chains.
                // Rescheduled messages carry arg1 = 1, so every later check runs with reportOnly
                // false.
                if (!this.manager.handler.hasMessages(100)) {
                    Message newMsg = Message.obtain();
                    newMsg.what = 100;  //达成任务类型
                    newMsg.arg1 = 1;
                    this.manager.handler.sendMessageDelayed(newMsg, 10000L);
                }
                break;
            case 101: //更新内部识别的appId和userId
                // A non-HashMap obj or a non-String value throws a ClassCastException, which is
                // logged, and the ids set before the failure stay changed.
                try {
                    HashMap bundle = (HashMap) msg.obj;
                    this.manager.appId = (String) bundle.get("appId");
                    this.manager.userId = (String) bundle.get("userId");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                break;
        }
    }

}
