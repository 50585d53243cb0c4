/*
 * Stores a single long expiry value under a fixed key. The value -1 stands for absent or
 * unreadable data.
 */
package cn.thinkingdata.remoteconfig.storage;

import android.content.SharedPreferences;

import cn.thinkingdata.core.sp.SharedPreferencesStorage;

import java.util.concurrent.Future;

public final class UserIdExpiredTimeStorage extends SharedPreferencesStorage<Long> {

    public UserIdExpiredTimeStorage(Future<SharedPreferences> sharedPreferences) {
        super(sharedPreferences, "user_id_expired_time");
    }

    @Override
    public void loadOldData(SharedPreferences sharedPreferences) {
        try {
            // If a value of another type was saved under this key, getLong throws, and the catch
            // maps that case to -1 as well.
            this.data = sharedPreferences.getLong(storageKey, -1L);
        } catch (Exception e) {
            this.data = -1L;
        }
    }

    @Override
    public void convertEncryptData(String data) {
        // Long.parseLong throws NumberFormatException for non-numeric text.
        this.data = Long.parseLong(data);
    }

    @Override
    public void saveOldData(SharedPreferences.Editor editor, Long data) {
        editor.putLong(storageKey, data);
    }
}
