/**
 * Stand-in for the old MSA SDK's entry holder (com.bun.miitmdid.core): {@link #context} is the
 * application context, set by InitEntry or, when InitEntry was never called, taken from the running
 * application when this class is first used.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    public static Context context = currentApplication();

    private JLibrary() {
    }

    public static void InitEntry(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
