/** Stand-in for AndroidX Core's NotificationManagerCompat (androidx.core:core): whether this app may post notifications. */
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Unlike the library class, this stub cannot post or cancel notifications.
 */
public final class NotificationManagerCompat {
    private final NotificationManager mNotificationManager;

    private NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return mNotificationManager.areNotificationsEnabled();
    }
}
