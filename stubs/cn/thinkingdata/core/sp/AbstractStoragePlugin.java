/**
 * Stand-in for the ThinkingData core SDK's AbstractStoragePlugin (cn.thinkingdata.core.sp): opens the
 * SharedPreferences file named by the plugin, lets the subclass build its stores, and reads or
 * writes the store that the subclass maps to each storage type id.
 */
package cn.thinkingdata.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class AbstractStoragePlugin {

    public final Future<SharedPreferences> storedSharedPrefs;

    public AbstractStoragePlugin(final Context context, final String name) {
        FutureTask<SharedPreferences> task = new FutureTask<>(new Callable<SharedPreferences>() {
            @Override
            public SharedPreferences call() {
                return context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        });
        task.run();
        this.storedSharedPrefs = task;
        createStorage(context);
    }

    public abstract void createStorage(Context context);

    public abstract SharedPreferencesStorage getSharePreferenceStorage(int type);

    @SuppressWarnings("unchecked")
    public <T> void save(int type, T value) {
        SharedPreferencesStorage storage = getSharePreferenceStorage(type);
        if (storage != null) {
            storage.put(value);
        }
    }

    public Object get(int type) {
        SharedPreferencesStorage storage = getSharePreferenceStorage(type);
        return storage == null ? null : storage.get();
    }
}
