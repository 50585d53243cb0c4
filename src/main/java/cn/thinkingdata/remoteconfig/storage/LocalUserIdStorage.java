/*
 * Persists a locally kept user id as a plain string under one fixed key. Values are stored and
 * converted without change.
 */
package cn.thinkingdata.remoteconfig.storage;

import android.content.SharedPreferences;

import cn.thinkingdata.core.sp.SharedPreferencesStorage;

import java.util.concurrent.Future;

public final class LocalUserIdStorage extends SharedPreferencesStorage<String> {

    public LocalUserIdStorage(Future<SharedPreferences> sharedPreferences) {
        super(sharedPreferences, "local_user_id");
    }

    @Override
    public void loadOldData(SharedPreferences sharedPreferences) {
        // An absent key reads as the empty string instead of null, so an empty value means no id
        // was stored.
        this.data = sharedPreferences.getString(storageKey, "");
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
