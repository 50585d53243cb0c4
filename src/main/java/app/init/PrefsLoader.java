/*
 * Loads Android SharedPreferences by name in the background and hands back a Future for the
 * result. Each loadPrefs call wraps a PrefsCallable in a FutureTask and queues it on one shared
 * worker thread.
 */
package app.init;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class PrefsLoader {


    private final Executor executor;

    public PrefsLoader() {
        // A single worker thread runs queued loads one after another, in the order loadPrefs was
        // called.
        executor = Executors.newSingleThreadExecutor();
    }

    public Future<SharedPreferences> loadPrefs(Context context,String id) {
        Callable<SharedPreferences> preference = new PrefsCallable(context, id);
        // The FutureTask is both what runs on the executor and what the caller gets back, so get()
        // returns the value produced by call().
        FutureTask<SharedPreferences> task = new FutureTask<>(preference);
        executor.execute(task);
        return task;
    }



    /**
     * Holds the context and preferences name until the worker thread runs it.
     */
    private static class PrefsCallable implements Callable<SharedPreferences> {
        private final String prefsName;
        private final Context context;

        public PrefsCallable(Context context, String prefsName) {
            this.context = context;
            this.prefsName = prefsName;

        }

        @Override
        public SharedPreferences call() {
            return context.getSharedPreferences(
                    prefsName,
                    Context.MODE_PRIVATE
            );

        }
    }
}
