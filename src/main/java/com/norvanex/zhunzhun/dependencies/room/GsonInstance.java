/*
 * Lazily creates one shared Gson behind double-checked locking. The volatile field makes the fully
 * built instance visible to other threads, and the second null check under the lock keeps two
 * racing first callers from each creating one.
 */
package com.norvanex.zhunzhun.dependencies.room;

import com.google.gson.Gson;

/**
 * The one Gson the Room type converters share.
 */
public class GsonInstance {

    private static volatile GsonInstance instance;
    private final Gson gson = new Gson();

    private GsonInstance() {
    }

    public static GsonInstance getInstance() {
        if (instance == null) {
            synchronized (GsonInstance.class) {
                if (instance == null) {
                    instance = new GsonInstance();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
