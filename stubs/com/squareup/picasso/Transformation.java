/** Stand-in for Picasso's Transformation (com.squareup.picasso:picasso 2.71828). */
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    /** Returns the transformed bitmap; when it is a new bitmap, source must be recycled. */
    Bitmap transform(Bitmap source);

    String key();
}
