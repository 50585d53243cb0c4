/**
 * Stand-in for EasyPermissions (pub.devrel.easypermissions), on the framework's own permission calls:
 * hasPermissions uses Context.checkSelfPermission; onRequestPermissionsResult sorts the result into
 * granted and denied lists and calls each PermissionCallbacks receiver; a permission counts as
 * permanently denied when it is not granted and the Activity would show no rationale for it.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        if (perms == null) {
            return true;
        }
        for (String perm : perms) {
            // The library returns true at once below Android 6.0. This call to
            // Context.checkSelfPermission has no such version check.
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (receivers == null) {
            return;
        }
        // Only the two callbacks run here, whereas the library also runs a receiver's
        // @AfterPermissionGranted methods when every permission was granted.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks cb = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    cb.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    cb.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> deniedPermissions) {
        if (host == null || deniedPermissions == null) {
            return false;
        }
        for (String perm : deniedPermissions) {
            // The library treats a permission as permanently denied on
            // shouldShowRequestPermissionRationale alone, while this stub also requires that the
            // permission is not granted.
            if (host.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                    && !host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
