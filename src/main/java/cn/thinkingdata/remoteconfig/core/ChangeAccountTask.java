/*
 * Reacts to an account switch by clearing the stored userId and persisting the new client user ID
 * and account ID. When either ID differs from what was stored, it refetches configuration for
 * every registered template. For each template it removes pending handler message 3, notifies
 * observers, and runs a one-attempt fetch built from the new identities, unless the template's
 * fetch frequency check says to skip. The storage keys for the userId and its expiry are read the
 * same way by RemoteConfigCore2.fetchConfigWithUser.
 */
package cn.thinkingdata.remoteconfig.core;

import android.text.TextUtils;

import cn.thinkingdata.core.sp.AbstractStoragePlugin;
import cn.thinkingdata.remoteconfig.receiver.TDRemoteConfigObservable;
import cn.thinkingdata.remoteconfig.task.ConfigTaskScheduler;
import cn.thinkingdata.remoteconfig.user.UserInfo;
import cn.thinkingdata.remoteconfig.utils.ConfigRequestUtils;
import cn.thinkingdata.remoteconfig.utils.RemoteConfigLogger;

import java.util.Set;

import org.json.JSONObject;

public final class ChangeAccountTask implements Runnable {

    public final AccountChangeInfo accountInfo;

    /**
     * New client user ID; it is compared with and stored under key 1003, then copied to
     * manager.clientUserId.
     */
    public final String clientUserId;

    public ChangeAccountTask(AccountChangeInfo accountInfo, String clientUserId) {
        this.accountInfo = accountInfo;
        this.clientUserId = clientUserId;
    }

    @Override
    public void run() {
        // Before the user state is initialized, an account change does nothing, not even clearing
        // the stored userId.
        if (!accountInfo.core.manager.userInitialized) {
            return;
        }
        RemoteConfigLogger.info("do change account with appId = "
                + accountInfo.core.manager.appId
                + " , accountId = " + accountInfo.accountId
                + " , distinctId = " + accountInfo.distinctId);
        // 清除本地 userId
        // Clear the local userId
        AbstractStoragePlugin storage = accountInfo.core.manager.storage;
        if (storage != null) {
            storage.save(1010, "");
            storage.save(1007, -1L);
        }

        // This is evaluated before key 1003 is overwritten below, so it reflects the previous
        // client user ID: it is true when storage is missing or nothing was stored, and in that
        // case cached config is left in place.
        boolean clearCache = storage == null || TextUtils.isEmpty((CharSequence) storage.get(1003));
        // 检查是否需要更新缓存
        // Check if the cache needs to be updated
        boolean update = false;
        if (storage != null) {
            boolean sameClientUserId = TextUtils.equals((String) storage.get(1003), clientUserId);
            if (!sameClientUserId) {
                storage.save(1003, clientUserId);
            }
            boolean sameAccountId = TextUtils.equals((String) storage.get(1004), accountInfo.accountId);
            if (!sameAccountId) {
                storage.save(1004, accountInfo.accountId);
            }
            // Refetch only on a real change: the same client user ID with a new account ID gives
            // true, while repeating a call with both unchanged gives false. With no storage,
            // update stays false and nothing is fetched.
            update = !sameClientUserId || !sameAccountId;
            accountInfo.core.manager.clientUserId = clientUserId;
        }
        if (update) {
            RemoteConfigLogger.info("change account success");

            Set<String> templates;
            synchronized (accountInfo.core.manager.instanceMap) {
                templates = accountInfo.core.manager.instanceMap.keySet();
            }
            for (String templateCode : templates) {
                RemoteConfigManager config = accountInfo.core.manager.findInstance(templateCode);
                // Templates whose instance lookup returns null by now are skipped.
                if (config == null) {
                    continue;
                }
                if (!clearCache) {
                    config.clearCachedConfig();
                }
                // 切换用户以后，立即重新拉取配置，如果还有未完成的任务，则取消
                // After switching users, immediately re-fetch the configuration, and cancel if there are unfinished tasks
                ConfigTaskScheduler.getInstance().handler.removeMessages(3);
                TDRemoteConfigObservable
                        .getInstance()
                        .notifyOnChangeAccount(accountInfo.core.manager.appId, templateCode, clientUserId);
                // Observers were already notified above, so a template skipped here still reports
                // the account change but is not refetched.
                if (config.checkFetchFrequency()) {
                    continue;
                }
                // 读取本地 userId，过期则清除
                // Read the local userId, clear it if it has expired
                String userId = "";
                AbstractStoragePlugin userStorage = accountInfo.core.manager.storage;
                if (userStorage != null) {
                    long expireTime = (Long) userStorage.get(1007);
                    // -1 means no userId is stored. After the reset at the top this reads -1 for
                    // the first template, so userId stays empty unless a value was stored since.
                    if (expireTime != -1L) {
                        if (System.currentTimeMillis() / 1000L > expireTime) {
                            userStorage.save(1010, "");
                            userStorage.save(1007, -1L);
                            RemoteConfigLogger.info("local userId has expired and has been cleared");
                        } else {
                            userId = (String) userStorage.get(1010);
                        }
                    }
                }
                UserInfo userInfo = new UserInfo(accountInfo.accountId, accountInfo.distinctId, clientUserId, userId);
                JSONObject params = ConfigRequestUtils.buildRequestParams(accountInfo.core.context,
                        accountInfo.core.manager.appId,
                        accountInfo.core.manager.findInstance(templateCode), userInfo);
                // One attempt with the frequency check on; fetchConfig also counts the fetch and
                // runs the check again.
                accountInfo.core.fetchConfig(templateCode, 1, params, true);
            }
        }
    }
}
