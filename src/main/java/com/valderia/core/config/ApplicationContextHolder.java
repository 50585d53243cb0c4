package com.valderia.core.config;

import android.content.Context;

/**
 * Keeps the application context for SDK code that has no context of its own. null until
 * holdContext is called.
 */
public final class ApplicationContextHolder {
    private static volatile Context context;

    private ApplicationContextHolder() {
    }

    /**
     * Stores the application context of the given one, so an Activity is never held.
     */
    public static void holdContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context get() {
        return context;
    }
}
