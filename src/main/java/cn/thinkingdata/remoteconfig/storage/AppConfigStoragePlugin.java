/*
 * Builds and hands out five per-app storage slots: two user id strings, an expiry time, the last
 * account id and a last-modified string. All of them share one SharedPreferences future inherited
 * from the base class. createStorage fills the fields, and getSharePreferenceStorage maps numeric
 * type ids to them.
 */
package cn.thinkingdata.remoteconfig.storage;

import android.content.Context;

import cn.thinkingdata.core.sp.AbstractStoragePlugin;
import cn.thinkingdata.core.sp.SharedPreferencesStorage;

public final class AppConfigStoragePlugin extends AbstractStoragePlugin {

    public LocalUserIdStorage localUserIdStorage;
    public UserIdExpiredTimeStorage userIdExpiredTimeStorage;
    public LastClientUserIdStorage lastClientUserIdStorage;
    public LastAccountIdStorage lastAccountIdStorage;
    public LastModifyFileStorage lastModifyFileStorage;

    public AppConfigStoragePlugin(Context context, String appId) {
        // The base name joins a fixed prefix with the app id, so each app id gets its own backing
        // store.
        super(context, "td.app.config." + appId);
    }

    @Override
    public void createStorage(Context context) {
        // Every slot receives the same storedSharedPrefs future. Until this method runs the fields
        // stay null, and the lookup below returns null for them too.
        localUserIdStorage = new LocalUserIdStorage(storedSharedPrefs);
        userIdExpiredTimeStorage = new UserIdExpiredTimeStorage(storedSharedPrefs);
        lastClientUserIdStorage = new LastClientUserIdStorage(storedSharedPrefs);
        lastAccountIdStorage = new LastAccountIdStorage(storedSharedPrefs);
        lastModifyFileStorage = new LastModifyFileStorage(storedSharedPrefs);
    }

    @Override
    public SharedPreferencesStorage getSharePreferenceStorage(int type) {
        // Storage type ids handled by this plugin
        switch (type) {
            case 1010:
                return localUserIdStorage;
            case 1007:
                return userIdExpiredTimeStorage;
            case 1003:
                return lastClientUserIdStorage;
            case 1004:
                return lastAccountIdStorage;
            case 1009:
                return lastModifyFileStorage;
            default:
                return null;
        }
    }

}
