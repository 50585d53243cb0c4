/** Stand-in for PictureSelector v2's SdkVersionUtils. */
package com.luck.picture.lib.tools;

import android.os.Build;

/**
 * Checks for Android 10 or 11 and later.
 */
public final class SdkVersionUtils {
    private SdkVersionUtils() {}

    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean checkedAndroid_R() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
