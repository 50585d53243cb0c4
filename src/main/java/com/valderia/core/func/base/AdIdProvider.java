package com.valderia.core.func.base;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The device's advertising id (kept as "idfa" by the SDK). It comes from Google Play services'
 * AdvertisingIdClient, looked up by reflection so the SDK runs without that library; without it,
 * or when the user limited ad tracking, there is no id (null). getAdId blocks, so it must not be
 * called on the main thread.
 */
public class AdIdProvider {
    private static volatile AdIdProvider instance;
    private final Context context;

    private AdIdProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AdIdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AdIdProvider.class) {
                if (instance == null) {
                    instance = new AdIdProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * The advertising id, or null when none can be had.
     */
    public String getAdId() {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            if (info == null) {
                return null;
            }
            Method limited = info.getClass().getMethod("isLimitAdTrackingEnabled");
            if (Boolean.TRUE.equals(limited.invoke(info))) {
                return null;
            }
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Throwable t) {
            return null;
        }
    }
}
