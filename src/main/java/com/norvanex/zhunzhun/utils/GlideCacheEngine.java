/*
 * Gives the picture-selector library a local cache path for an image URL by asking
 * ImageCacheUtils.getCacheFileTo4x. One shared instance is created on first request.
 */
package com.norvanex.zhunzhun.utils;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {

    private static GlideCacheEngine instance;
    private static final int GLIDE_VERSION = 4;

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    private GlideCacheEngine() {

    }

    @Override
    public String onCachePath(Context context, String url) {
                File cacheFile = ImageCacheUtils.getCacheFileTo4x(context, url);
                // An empty string stands for "no cached file" instead of null.
                return cacheFile != null ? cacheFile.getAbsolutePath() : "";
    }
}
