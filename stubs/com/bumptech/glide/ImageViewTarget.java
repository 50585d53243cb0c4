/** Stand-in for Glide's ImageViewTarget (com.github.bumptech.glide): shows placeholder, result and error drawable in an ImageView. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

final class ImageViewTarget<R> implements Target<R> {
    final ImageView view;

    ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override public void onStart() {}
    @Override public void onStop() {}
    @Override public void onDestroy() {}

    @Override public void onLoadStarted(Drawable placeholder) { view.setImageDrawable(placeholder); }
    @Override public void onLoadFailed(Drawable errorDrawable) { view.setImageDrawable(errorDrawable); }
    @Override public void onLoadCleared(Drawable placeholder) { view.setImageDrawable(placeholder); }

    /**
     * The transition argument is ignored here, unlike Glide, which lets a non-null transition such
     * as a cross-fade show the resource.
     */
    @Override
    public void onResourceReady(R resource, Transition<? super R> transition) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            view.setImageDrawable((Drawable) resource);
            if (resource instanceof Animatable) ((Animatable) resource).start();
        }
    }
}
