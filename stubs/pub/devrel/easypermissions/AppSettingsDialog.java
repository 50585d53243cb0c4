/**
 * Stand-in for EasyPermissions' "open app settings" dialog (pub.devrel.easypermissions): an
 * android.app.AlertDialog on the host Activity; its positive button opens this app's system
 * settings page with startActivityForResult(..., DEFAULT_SETTINGS_REQ_CODE).
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity host;
    private final String title;
    private final String rationale;
    private final int requestCode;

    private AppSettingsDialog(Builder b) {
        this.host = b.host;
        this.title = b.title;
        this.rationale = b.rationale;
        this.requestCode = b.requestCode;
    }

    public void show() {
        new AlertDialog.Builder(host)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", host.getPackageName(), null));
                    host.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Unlike the library's Builder, this one has no setters, so the title, rationale and request
     * code are always the fixed values below. The library also shows the dialog in its own
     * Activity.
     */
    public static class Builder {
        private final Activity host;
        private final String title = "Permissions required";
        private final String rationale = "Some features need permissions you turned off. Open the app settings to allow them.";
        private final int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(Activity host) {
            this.host = host;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
