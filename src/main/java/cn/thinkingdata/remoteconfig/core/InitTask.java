/*
 * Performs setup for one template: it initializes the core's manager, opens the shared preferences
 * file if needed and loads the local system config. If isRCCStop reports true for the appId, setup
 * ends there. Otherwise it starts the scheduler, adds a FetchTask to the debug or normal list, and
 * registers a network observer once per core. Finally it fetches right away, or queues the
 * template for PendingFetchTask when offline.
 */
package cn.thinkingdata.remoteconfig.core;

import cn.thinkingdata.core.receiver.TDNetWorkObservable;
import cn.thinkingdata.core.utils.NetWorkUtils;
import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;
import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.remoteconfig.task.ConfigTaskScheduler;
import cn.thinkingdata.remoteconfig.task.FetchTask;
import cn.thinkingdata.remoteconfig.utils.ConfigPreferences;
import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;

public final class InitTask implements Runnable {

    public final TDRemoteConfigSettings settings;

    public final RemoteConfigCore2 core;

    public InitTask(RemoteConfigCore2 core, TDRemoteConfigSettings settings) {
        this.core = core;
        this.settings = settings;
    }

    @Override
    public void run() {

        /**
         * 初始化 RCCConfig
         */
        core.manager.initialize(settings.templateCode);
        // 初始化 SP
        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        // Held by the ConfigPreferences singleton, so only the first initialization opens the
        // file; mode 0 is private.
        if (configPreferences.sharedPreferences == null) {
            configPreferences.sharedPreferences = core.context.getSharedPreferences("td_remote_config_sp", 0);
        }
        SystemConfigManager.getInstance().loadLocalConfig(settings.appId, settings.serverUrl);
        // Returning here leaves no timer task, no network observer and no fetch for this appId.
        if (SystemConfigManager.getInstance().isRCCStop(settings.appId)) {
            return;
        }

        /* 定时任务配置*/
        // 启动定时任务
        // Start the scheduled task
        ConfigTaskScheduler.getInstance().start(core.context);
        ConfigTaskScheduler scheduler = ConfigTaskScheduler.getInstance();
        // 加入定时器
        FetchTask task = new FetchTask(settings.appId, settings.templateCode);
        if (settings.mode == TDRemoteConfigSettings.TDRemoteConfigMode.DEBUG) {
            task.debug = true;
            scheduler.debugTasks.add(task);
            // Posting only when no message 2 is pending keeps several debug templates from
            // stacking extra delayed messages.
            if (!scheduler.handler.hasMessages(2)) {
                scheduler.handler.sendEmptyMessageDelayed(2, ConfigTaskScheduler.DEBUG_INTERVAL);
            }
        } else {
            task.debug = false;
            scheduler.normalTasks.add(task);
            if (!scheduler.handler.hasMessages(1)) {
                scheduler.handler.sendEmptyMessageDelayed(1, ConfigTaskScheduler.NORMAL_INTERVAL);
            }
        }
        //初始化 网络变化监听器
        if (!core.networkObserverRegistered) {
            core.networkObserverRegistered = true;
            TDNetWorkObservable.getInstance(core.context).addNetWorkObserver(new NetWorkChangeObserver(core));
        }

        if (NetWorkUtils.isNetWorkAvailable(core.context)) {
            // 执行缓存拉取
            core.fetchConfigWithUser(settings.templateCode, 3,false);
        } else {
            // Templates queued while offline are fetched later by PendingFetchTask.
            core.pendingTemplates.add(settings.templateCode);
        }
        RemoteConfigLogger.info("TDRemoteConfig SDK initialize success with appId = " + settings.appId
                + " , templateCode = " + settings.templateCode
                + " , version = 1.2.7");
    }
}
