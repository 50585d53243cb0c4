/** Stand-in for Glide's BitmapPoolAdapter (com.github.bumptech.glide): a pool that keeps nothing and makes new bitmaps. */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public class BitmapPoolAdapter implements BitmapPool {
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config == null ? Bitmap.Config.ARGB_8888 : config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
    }

    @Override
    public void clearMemory() {
    }
}
