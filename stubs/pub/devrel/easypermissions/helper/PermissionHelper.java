/**
 * Stand-in for EasyPermissions' request helper (pub.devrel.easypermissions.helper): asks the
 * Activity for the permissions with Activity.requestPermissions.
 */
package pub.devrel.easypermissions.helper;

import android.app.Activity;

public class PermissionHelper {
    private final Activity host;

    public PermissionHelper(Activity host) {
        this.host = host;
    }

    public Activity getHost() {
        return host;
    }

    public void directRequestPermissions(int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }
}
