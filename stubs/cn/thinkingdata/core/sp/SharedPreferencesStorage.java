/**
 * Stand-in for the ThinkingData core SDK's SharedPreferencesStorage (cn.thinkingdata.core.sp): one
 * value kept under storageKey in a SharedPreferences file. The value is read lazily through the
 * subclass's loadOldData and written back through saveOldData.
 */
package cn.thinkingdata.core.sp;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public abstract class SharedPreferencesStorage<T> {

    public T data;
    public final String storageKey;
    private final Future<SharedPreferences> loadStoredPreferences;
    private boolean loaded;

    public SharedPreferencesStorage(Future<SharedPreferences> loadStoredPreferences, String storageKey) {
        this.loadStoredPreferences = loadStoredPreferences;
        this.storageKey = storageKey;
    }

    public abstract void loadOldData(SharedPreferences sharedPreferences);

    public abstract void convertEncryptData(String data);

    public abstract void saveOldData(SharedPreferences.Editor editor, T data);

    private SharedPreferences prefs() {
        try {
            return loadStoredPreferences.get();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized T get() {
        if (!loaded) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                loadOldData(prefs);
                loaded = true;
            }
        }
        return data;
    }

    public synchronized void put(T value) {
        data = value;
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            saveOldData(editor, value);
            editor.commit();
        }
    }
}
