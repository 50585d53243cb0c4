/** Stand-in for Glide's CustomTarget (com.github.bumptech.glide): a Target not bound to a view, of the given (or original) size. */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {
    private final int width;
    private final int height;

    public CustomTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public CustomTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override public void onStart() {}
    @Override public void onStop() {}
    @Override public void onDestroy() {}
    @Override public void onLoadStarted(Drawable placeholder) {}
    @Override public void onLoadFailed(Drawable errorDrawable) {}
}
