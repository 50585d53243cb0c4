/**
 * Stand-in for AndroidX MultiDex (androidx.multidex:multidex): on a device below API 21 it would
 * load the APK's secondary dex files. Here every class is on the JVM class path already (and the
 * platform is API 35, where the runtime loads all dex files natively), so there is nothing to load.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
        // Nothing to load: see the class comment.
    }
}
