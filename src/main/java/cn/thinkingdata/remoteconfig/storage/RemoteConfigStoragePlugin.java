/*
 * Groups three per-config-url slots in one store named from a fixed prefix and the app id: the
 * last fetch time, the last fetched config and a default config copy. It builds the slots in its
 * constructor, so they are final and never null. getSharePreferenceStorage maps type ids to them.
 */
package cn.thinkingdata.remoteconfig.storage;

import android.content.Context;

import cn.thinkingdata.core.sp.AbstractStoragePlugin;
import cn.thinkingdata.core.sp.SharedPreferencesStorage;

public final class RemoteConfigStoragePlugin extends AbstractStoragePlugin {

    public final LastFetchTimeStorage lastFetchTimeStorage;
    public final LastFetchConfigStorage lastFetchConfigStorage;
    public final DefaultConfigTempStorage defaultConfigTempStorage;

    public RemoteConfigStoragePlugin(Context context, String appId, String configUrl) {
        super(context, "td.remote.config." + appId);
        // All three slots share storedSharedPrefs, and each slot's key includes configUrl. Two
        // plugins for the same app but different urls therefore keep separate entries in one
        // store.
        lastFetchConfigStorage = new LastFetchConfigStorage(storedSharedPrefs, configUrl);
        defaultConfigTempStorage = new DefaultConfigTempStorage(storedSharedPrefs, configUrl);
        lastFetchTimeStorage = new LastFetchTimeStorage(storedSharedPrefs, configUrl);
    }


    /**
     * Left empty because the constructor already created every slot.
     */
    @Override
    public void createStorage(Context context) {

    }

    @Override
    public SharedPreferencesStorage getSharePreferenceStorage(int type) {
        // Storage type ids handled by this plugin
        switch (type) {
            case 1001:
                return lastFetchTimeStorage;
            case 1002:
                return lastFetchConfigStorage;
            case 1008:
                return defaultConfigTempStorage;
            default:
                return null;
        }
    }

}
