/** Stand-in for AndroidX Core's OnApplyWindowInsetsListener (androidx.core:core). */
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
