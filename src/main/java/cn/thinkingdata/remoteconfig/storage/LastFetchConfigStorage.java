/*
 * Keeps the last fetched config text for each config url, under a key made from a fixed prefix
 * plus that url. The value is saved and converted as-is.
 */
package cn.thinkingdata.remoteconfig.storage;

import android.content.SharedPreferences;

import cn.thinkingdata.core.sp.SharedPreferencesStorage;

import java.util.concurrent.Future;

public final class LastFetchConfigStorage extends SharedPreferencesStorage<String> {

    public LastFetchConfigStorage(Future<SharedPreferences> sharedPreferences, String configUrl) {
        super(sharedPreferences, "last_fetch_config_" + configUrl);
    }

    @Override
    public void loadOldData(SharedPreferences sharedPreferences) {
        // A missing entry reads as {}, which parses as an empty JSON object, so nothing fails
        // before the first fetch.
        this.data = sharedPreferences.getString(storageKey, "{}");
    }

    @Override
    public void convertEncryptData(String data) {
        this.data = data;
    }

    @Override
    public void saveOldData(SharedPreferences.Editor editor, String data) {
        editor.putString(storageKey, data);
    }

}
