package com.norvanex.zhunzhun.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Finds the local file of a remote image through Glide's (4.x) download cache.
 */
public class ImageCacheUtils {

    private ImageCacheUtils() {
    }

    /**
     * The cached file of url, downloading it first when it is not cached yet. Blocks until done,
     * so it must not run on the main thread. Null when the image can't be had.
     */
    public static File getCacheFileTo4x(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
