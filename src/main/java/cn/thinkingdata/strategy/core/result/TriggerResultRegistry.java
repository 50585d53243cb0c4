package cn.thinkingdata.strategy.core.result;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The registered result listeners (callers lock on the registry) and the main-thread handler that
 * delivers results to them.
 */
public final class TriggerResultRegistry {

    private static volatile TriggerResultRegistry instance;

    public final ArrayList<TDStrategyResultListener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    private TriggerResultRegistry() {
    }

    public static TriggerResultRegistry getInstance() {
        if (instance == null) {
            synchronized (TriggerResultRegistry.class) {
                if (instance == null) {
                    instance = new TriggerResultRegistry();
                }
            }
        }
        return instance;
    }
}
