/** Stand-in for PictureSelector v2's ToastUtils: a short Toast. */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {}

    public static void s(Context context, String s) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
