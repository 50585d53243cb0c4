/**
 * Stand-in for Glide's Transformation (com.github.bumptech.glide). The library passes Resource
 * wrappers; this stand-in passes the decoded object itself (a Bitmap for BitmapTransformation).
 */
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> extends Key {
    T transform(Context context, T resource, int outWidth, int outHeight);
}
