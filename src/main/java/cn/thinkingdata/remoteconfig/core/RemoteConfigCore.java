/*
 * Holds one appId's map from template code to RemoteConfigManager, together with that appId's
 * storage and client user id. The constructor registers the first template. initialize creates
 * storage on its first call only, resolves and stores the client user id, checks the config file
 * checksum, trims the shared user table and loads the requested template's cached config.
 * handleUserIdResponse later writes a server-issued local user id and its expiry to the same
 * storage, skipping the write if initialize has not yet created storage.
 */
package cn.thinkingdata.remoteconfig.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.thinkingdata.core.router.provider.IAnalyticsProvider;
import cn.thinkingdata.core.utils.MessageDigestUtils;
import cn.thinkingdata.remoteconfig.TDRemoteConfigSettings;
import cn.thinkingdata.remoteconfig.model.ConfigResult;
import cn.thinkingdata.remoteconfig.storage.AppConfigStoragePlugin;
import cn.thinkingdata.remoteconfig.sysconfig.SystemConfigManager;
import cn.thinkingdata.remoteconfig.user.ClientUserManager;
import cn.thinkingdata.remoteconfig.user.UserDatabaseHelper;
import cn.thinkingdata.remoteconfig.utils.SdkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 管理单个 appId 下各模板（templateCode）对应的 {@link RemoteConfigManager}，
 * 以及该 appId 的本地存储与用户标识。
 *
 * @see RemoteConfigManager
 * @see TDRemoteConfigSettings
 */
public final class RemoteConfigCore {

    /**
     * Guarded by synchronizing on the map itself in both lookup and insertion.
     */
    public final HashMap<String, RemoteConfigManager> instanceMap = new HashMap<>();
    public final Context context;
    public final String appId;
    public AppConfigStoragePlugin storage;
    /**
     * Set at the end of initialize, so storage creation and user-id setup run only on the first
     * call, while later calls still redo the table trim and config load for their template.
     */
    public boolean userInitialized = false;
    public String clientUserId;

    public RemoteConfigCore(Context context, TDRemoteConfigSettings settings) {
        this.appId = settings.appId;
        this.context = context;
        addInstance(settings);
    }

    public RemoteConfigManager findInstance(String templateCode) {
        // When system config stops this appId, every lookup returns null, the same result as an
        // unknown template.
        if (SystemConfigManager.getInstance().isRCCStop(appId)) return null;
        RemoteConfigManager res = null;
        synchronized (instanceMap) {
            // Null or empty template codes map to the key "default"; other codes are looked up as
            // given.
            if (TextUtils.isEmpty(templateCode)) res = instanceMap.get("default");
            else {
                res = instanceMap.get(templateCode);
            }
        }
        return res;
    }

    public boolean addInstance(TDRemoteConfigSettings settings) {
        synchronized (instanceMap) {
            // A duplicate template code keeps the existing manager and returns false.
            if (instanceMap.containsKey(settings.templateCode))
                return false;

            RemoteConfigManager manager = new RemoteConfigManager(context, settings, this);
            instanceMap.put(settings.templateCode, manager);

            return true;
        }
    }

    public void initialize(String templateCode) {
        if (!userInitialized) {
            storage = new AppConfigStoragePlugin(context, appId);

            // 获取 clientUserId
            ClientUserManager clientUserManager = ClientUserManager.getInstance(context);
            IAnalyticsProvider provider = SdkUtils.getAnalyticsProvider();
            // Without an analytics provider, both login id and distinct id fall back to empty
            // strings.
            String loginId = provider != null ? provider.getLoginId(appId) : "";
            IAnalyticsProvider distinctProvider = SdkUtils.getAnalyticsProvider();
            Future<String> future = clientUserManager.getClientUserId(
                    appId,
                    loginId,
                    distinctProvider != null ? distinctProvider.getDistinctId(appId) : ""
            );
            try {
                // Waits at most 3 seconds; a timeout or failure skips the comparison below,
                // leaving the stored ids untouched.
                clientUserId = future.get(3, TimeUnit.SECONDS);
                String local = (String) storage.get(1003);
                // Example: stored key 1003 holds "A" and the new id is "B", so 1010 becomes empty,
                // 1007 becomes -1, then 1003 becomes "B".
                if (!TextUtils.equals(clientUserId, local)) {
                    // clientUserId 变化时清空 localUserId 及其有效期
                    if (storage != null) {
                        storage.save(1010, "");
                        storage.save(1007, -1L);
                    }
                    storage.save(1003, clientUserId);
                }
            } catch (Exception ignored) {
            }

            try {
                File dataDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
                File curConfigDir = new File(dataDir, "td.remote.config." + appId + ".xml");
                String localChecksum = (String) storage.get(1009);
                // Compared only when the file exists and a checksum was stored; a mismatch reports
                // error code "2" but initialization continues.
                if (curConfigDir.exists() && !TextUtils.isEmpty(localChecksum)) {
                    long lastModified = curConfigDir.lastModified();
                    // Same input as ConfigFileChecker: the millisecond timestamp followed by a
                    // fixed suffix.
                    String curCheckSum = MessageDigestUtils.calculateMD5(lastModified + "td-remote-config");
                    if (!TextUtils.equals(curCheckSum, localChecksum)){
                        SdkUtils.reportError(appId, "2");
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // 用户数>1000 条时，清理用户表，只保留 900 条
        SQLiteOpenHelper helper = UserDatabaseHelper.getInstance(context);
        try {
            // This trim runs on every initialize call, not only the first.
            Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM t_users", null);
            cursor.moveToFirst();
            long count = cursor.getInt(0);
            cursor.close();
            if (count > 1000) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Example: 1250 rows give LIMIT 350, deleting the 350 least recently updated rows
                // and leaving 900.
                String oldestIds = "(SELECT id FROM t_users ORDER BY update_time ASC LIMIT " + (count - 900) + ")";
                db.delete("t_users", "id IN " + oldestIds, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null manager skips config loading, yet userInitialized is still set below.
        RemoteConfigManager manager = findInstance(templateCode);
        if (manager != null) {
            manager.buildBaseUrl();

            // 加载自定义参数
            manager.addCustomFetchParams(manager.settings.getCustomFetchParams());

            // Storage must exist before key 1001 is read for the config version.
            manager.ensureStorage();

            manager.configVersion = (Long) manager.storage.get(1001);
            synchronized (manager.configLock) {
                manager.loadCachedConfig();
            }
        }

        userInitialized = true;
    }

    public void handleUserIdResponse(ConfigResult result) {
        JSONObject jsonObject = result.data;
        if (jsonObject == null) return;
        String localUserId = jsonObject.optString("localUserId");
        // Nothing is saved when data is missing, the id is empty, or storage has not been created
        // by initialize.
        if (TextUtils.isEmpty(localUserId)) return;
        if (storage == null) return;

        storage.save(1010, localUserId);

        JSONObject templateInfo = jsonObject.optJSONObject("templateInfo");
        long period = 0;
        if (templateInfo != null) {
            period = templateInfo.optLong("userIdPeriod");
        }
        // Missing or non-positive periods fall back to 30 days, which is 2,592,000 seconds.
        if (period <= 0) {
            // 没有设置过期策略时，默认 30 天
            period = 30 * 24 * 3600;
        }
        // Stored as an absolute expiry in epoch seconds; for example, now at 1,000,000 s plus
        // 2,592,000 gives 3,592,000.
        long periodInSec = System.currentTimeMillis() / 1000L + period;
        storage.save(1007, periodInSec);
    }

}
