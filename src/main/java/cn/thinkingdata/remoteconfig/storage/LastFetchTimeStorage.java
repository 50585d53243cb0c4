/*
 * Stores one long per config url, under a key made from a fixed prefix and that url. It falls back
 * to 0 when the entry is absent or unreadable.
 */
package cn.thinkingdata.remoteconfig.storage;

import android.content.SharedPreferences;

import cn.thinkingdata.core.sp.SharedPreferencesStorage;

import java.util.concurrent.Future;

public final class LastFetchTimeStorage extends SharedPreferencesStorage<Long> {

    public LastFetchTimeStorage(Future<SharedPreferences> sharedPreferences, String configUrl) {
        super(sharedPreferences, "last_fetch_time_" + configUrl);
    }

    @Override
    public void loadOldData(SharedPreferences sharedPreferences) {
        // getLong throws ClassCastException when the key holds another type, and the catch then
        // treats it as 0, as if nothing were stored.
        try {
            this.data = sharedPreferences.getLong(storageKey, 0L);
        } catch (Exception e) {
            this.data = 0L;
        }
    }

    @Override
    public void convertEncryptData(String data) {
        // Long.parseLong throws NumberFormatException for text that is not a decimal long, such as
        // "12a".
        this.data = Long.parseLong(data);
    }

    @Override
    public void saveOldData(SharedPreferences.Editor editor, Long data) {
        editor.putLong(storageKey, data);
    }
}
