/**
 * Stand-in for the Sensors Analytics auto-track hooks (com.sensorsdata.analytics.android.autotrack.aop):
 * the Sensors compiler plugin inserted these calls into every click handler. Here they do nothing;
 * no event is recorded or sent.
 */
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.View;

public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    /** Woven at the start of View.OnClickListener.onClick: a no-op. */
    public static void trackViewOnClick(View view) {
    }

    /** Woven at the start of DialogInterface.OnClickListener.onClick: a no-op. */
    public static void trackDialog(DialogInterface dialogInterface, int which) {
    }
}
