/**
 * Stand-in for Glide's BitmapTransformation (com.github.bumptech.glide): subclasses turn the decoded
 * bitmap into a new one for the wanted size (SIZE_ORIGINAL is replaced by the bitmap's own size).
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.request.target.Target;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    private static final BitmapPool POOL = new BitmapPoolAdapter();

    @Override
    public final Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        int w = outWidth == Target.SIZE_ORIGINAL || outWidth <= 0 ? resource.getWidth() : outWidth;
        int h = outHeight == Target.SIZE_ORIGINAL || outHeight <= 0 ? resource.getHeight() : outHeight;
        Bitmap out = transform(POOL, resource, w, h);
        return out == null ? resource : out;
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
