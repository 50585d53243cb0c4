/** Stand-in for PictureSelector v2's CacheResourcesEngine: the local cache file for a remote picture. */
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}
