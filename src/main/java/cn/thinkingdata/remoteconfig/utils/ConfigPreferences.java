package cn.thinkingdata.remoteconfig.utils;

import android.content.SharedPreferences;

/**
 * The SDK-wide preferences file "td_remote_config_sp", set by the first InitTask. Writes made
 * before that are dropped.
 */
public final class ConfigPreferences {

    private static final ConfigPreferences INSTANCE = new ConfigPreferences();

    public SharedPreferences sharedPreferences;

    private ConfigPreferences() {
    }

    public static ConfigPreferences getInstance() {
        return INSTANCE;
    }

    public void putString(String key, String value) {
        SharedPreferences prefs = sharedPreferences;
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
