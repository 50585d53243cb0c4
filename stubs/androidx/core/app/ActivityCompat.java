/** Stand-in for AndroidX Core's ActivityCompat (androidx.core:core): permission requests and rationale checks on an Activity. */
package androidx.core.app;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + java.util.Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }
        // Calls the Activity directly, with no API-level check or permission delegate, unlike the
        // library.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
