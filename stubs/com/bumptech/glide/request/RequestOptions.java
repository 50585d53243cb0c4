/** Stand-in for Glide's RequestOptions (com.github.bumptech.glide): a reusable set of options, applied with RequestBuilder.apply. */
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions().transform(transformation);
    }

    /**
     * Each call builds a new object, while Glide hands out one shared auto-cloning instance for
     * circleCropTransform, centerCropTransform and fitCenterTransform.
     */
    public static RequestOptions circleCropTransform() {
        return new RequestOptions().circleCrop();
    }

    public static RequestOptions centerCropTransform() {
        return new RequestOptions().centerCrop();
    }

    public static RequestOptions fitCenterTransform() {
        return new RequestOptions().fitCenter();
    }

    public static RequestOptions placeholderOf(int resourceId) {
        return new RequestOptions().placeholder(resourceId);
    }

    public static RequestOptions errorOf(int resourceId) {
        return new RequestOptions().error(resourceId);
    }

    public static RequestOptions skipMemoryCacheOf(boolean skip) {
        return new RequestOptions().skipMemoryCache(skip);
    }

    public static RequestOptions diskCacheStrategyOf(DiskCacheStrategy strategy) {
        return new RequestOptions().diskCacheStrategy(strategy);
    }

    public static RequestOptions overrideOf(int width, int height) {
        return new RequestOptions().override(width, height);
    }
}
