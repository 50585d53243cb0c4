/** Stand-in for UtilCode's ClickUtils (com.blankj:utilcodex): a click listener that drops clicks within the duration of the last one. */
package com.blankj.utilcode.util;

import android.os.SystemClock;
import android.view.View;

public final class ClickUtils {
    private ClickUtils() {}

    public static void applySingleDebouncing(View view, long duration, View.OnClickListener listener) {
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last >= 0 && now - last < duration) return;
                last = now;
                if (listener != null) listener.onClick(v);
            }
        });
    }
}
