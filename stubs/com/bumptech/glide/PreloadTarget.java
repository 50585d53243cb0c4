/** Stand-in for Glide's PreloadTarget (com.github.bumptech.glide): loads into the caches and drops the result. */
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

final class PreloadTarget<R> extends CustomTarget<R> {
    PreloadTarget(int width, int height) {
        super(width, height);
    }

    @Override public void onResourceReady(R resource, Transition<? super R> transition) {}
    @Override public void onLoadCleared(Drawable placeholder) {}
}
