/** Stand-in for AndroidX Core's ViewCompat (androidx.core:core): window-insets listening and attach state of a View. */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

/**
 * Unlike the library ViewCompat, this stub has only three of its many static helpers.
 */
public class ViewCompat {
    protected ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View v, final OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            v.setOnApplyWindowInsetsListener(null);
            return;
        }
        v.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                WindowInsetsCompat result = listener.onApplyWindowInsets(view,
                        WindowInsetsCompat.toWindowInsetsCompat(insets, view));
                return result != null ? result.toWindowInsets() : insets;
            }
        });
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
