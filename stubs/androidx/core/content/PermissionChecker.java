/**
 * Stand-in for AndroidX Core's PermissionChecker (androidx.core:core): a permission counts as
 * granted only if the permission is held and, for permissions guarded by an app-op, the op is
 * allowed for this app.
 */
package androidx.core.content;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    public static final int PERMISSION_DENIED = PackageManager.PERMISSION_DENIED;
    public static final int PERMISSION_DENIED_APP_OP = PackageManager.PERMISSION_DENIED - 1;

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        final int pid = Process.myPid();
        final int uid = Process.myUid();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }
        final String op = AppOpsManager.permissionToOp(permission);
        if (op == null) {
            return PERMISSION_GRANTED;
        }
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        if (appOps == null) {
            return PERMISSION_GRANTED;
        }
        int mode = appOps.unsafeCheckOpNoThrow(op, uid, context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_FOREGROUND
                ? PERMISSION_GRANTED : PERMISSION_DENIED_APP_OP;
    }
}
