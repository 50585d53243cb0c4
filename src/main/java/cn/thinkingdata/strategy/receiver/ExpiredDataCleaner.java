/*
 * Removes channel trigger rows that are more than 31 days old. Only the app whose key the manager
 * map's iterator yields first is checked, and no rows are deleted when that app's strategy is
 * reported stopped.
 */
package cn.thinkingdata.strategy.receiver;

import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.strategy.core.task.StrategyTaskManager;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.Iterator;

public final class ExpiredDataCleaner implements Runnable {

    @Override
    public final void run() {
        Iterator iterator = StrategyTaskManager.instances.keySet().iterator();
        //只检查第一个实例
        if (iterator.hasNext()) {
            String appId = StrategyTaskManager.getInstance((String) iterator.next()).appId;
            if (!SystemConfigManager.getInstance().isStrategyStop(appId, "1.4.1")) {
                //删除31天前的渠道触发记录
                long deadline = StrategyUtils.getCurrentTime() - 2678400000L;
                StrategyDbHelper dbHelper = StrategyDbHelper.getInstance();
                try {
                    // The modify time is saved only when at least one row was actually deleted,
                    // and a database error is logged and skipped.
                    if (dbHelper.getWritableDatabase()
                            .delete("t_channel_trigger", "trigger_time<=?", new String[]{"" + deadline}) > 0) {
                        StrategyDbHelper.saveModifyTime();
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        }
    }
}
