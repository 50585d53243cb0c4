package cn.thinkingdata.strategy.utils;

import android.content.SharedPreferences;

/**
 * The strategy preferences "td_strategy_sp" (set by the first InitTask): the per-user started flags
 * and the stored modify time of the strategy database. Writes before init are dropped.
 */
public final class PrefsHolder {

    private static final PrefsHolder INSTANCE = new PrefsHolder();

    public SharedPreferences preferences;

    private PrefsHolder() {
    }

    public static PrefsHolder getInstance() {
        return INSTANCE;
    }

    public void setFlag(String key, boolean value) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void putModifyTime(String time) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            prefs.edit().putString("td_modify_time", time).apply();
        }
    }
}
