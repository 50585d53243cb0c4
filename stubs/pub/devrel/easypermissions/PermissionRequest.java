/**
 * Stand-in for EasyPermissions' permission request (pub.devrel.easypermissions): the host Activity,
 * request code and permissions, and the helper that sends the request.
 */
package pub.devrel.easypermissions;

import android.app.Activity;

import pub.devrel.easypermissions.helper.PermissionHelper;

public final class PermissionRequest {
    private final PermissionHelper helper;
    private final int requestCode;
    private final String[] perms;

    private PermissionRequest(PermissionHelper helper, int requestCode, String[] perms) {
        this.helper = helper;
        this.requestCode = requestCode;
        this.perms = perms.clone();
    }

    public PermissionHelper getHelper() {
        return helper;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPerms() {
        return perms.clone();
    }

    /**
     * The library's Builder also sets the rationale, button labels and theme. This one takes only
     * the Activity, request code and permissions.
     */
    public static final class Builder {
        private final PermissionHelper helper;
        private final int requestCode;
        private final String[] perms;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.helper = new PermissionHelper(activity);
            this.requestCode = requestCode;
            this.perms = perms == null ? new String[0] : perms;
        }

        public PermissionRequest build() {
            return new PermissionRequest(helper, requestCode, perms);
        }
    }
}
