package com.norvanex.zhunzhun.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens this app's page in the installed app market.
 */
public class AppMarketUtils {

    private AppMarketUtils() {
    }

    /**
     * Opens the market details page of this package. When no market app handles the link, a
     * short toast says so and nothing else happens.
     */
    public static void launchAppDetail(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.widget.Toast.makeText(context, "未找到应用市场", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True on Xiaomi devices (manufacturer or brand "Xiaomi", "Redmi" brand included).
     */
    public static boolean isXiaomiDevice() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        return "xiaomi".equalsIgnoreCase(manufacturer) || "xiaomi".equalsIgnoreCase(brand)
                || "redmi".equalsIgnoreCase(brand);
    }
}
