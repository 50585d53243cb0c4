/**
 * Stand-in for Glide's RequestBuilder (com.github.bumptech.glide): the model to load, the options,
 * the listeners, and the target (an ImageView, a Target, a future or a preload).
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {
    final RequestManager requestManager;
    final Class<TranscodeType> transcodeClass;
    Object model;
    boolean isModelSet;
    List<RequestListener<TranscodeType>> listeners = new ArrayList<>();

    RequestBuilder(RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
    }

    private RequestBuilder<TranscodeType> loadGeneric(Object model) {
        this.model = model;
        this.isModelSet = true;
        return this;
    }

    public RequestBuilder<TranscodeType> load(Object model) { return loadGeneric(model); }
    public RequestBuilder<TranscodeType> load(String string) { return loadGeneric(string); }
    public RequestBuilder<TranscodeType> load(Uri uri) { return loadGeneric(uri); }
    public RequestBuilder<TranscodeType> load(File file) { return loadGeneric(file); }
    public RequestBuilder<TranscodeType> load(Integer resourceId) { return loadGeneric(resourceId); }
    public RequestBuilder<TranscodeType> load(Bitmap bitmap) { return loadGeneric(bitmap); }
    public RequestBuilder<TranscodeType> load(Drawable drawable) { return loadGeneric(drawable); }
    /**
     * Glide by default turns off disk caching and the memory cache for byte[] loads; this stub
     * only records the model.
     */
    public RequestBuilder<TranscodeType> load(byte[] model) { return loadGeneric(model); }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        listeners = new ArrayList<>();
        if (requestListener != null) listeners.add(requestListener);
        return this;
    }

    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        if (requestListener != null) listeners.add(requestListener);
        return this;
    }

    @Override
    public RequestBuilder<TranscodeType> clone() {
        RequestBuilder<TranscodeType> c = super.clone();
        c.listeners = new ArrayList<>(listeners);
        return c;
    }

    /**
     * Glide also asserts the main thread and adds a crop or fit transformation from the
     * ImageView's scale type here; this stub does neither.
     */
    public Target<TranscodeType> into(ImageView view) {
        if (view == null) throw new IllegalArgumentException("You must pass in a non null View");
        Target<TranscodeType> target = new ImageViewTarget<>(view);
        Engine.start(clone(), target, view);
        return target;
    }

    /**
     * This runs even when load() was never called, unlike Glide, which throws
     * IllegalArgumentException when isModelSet is false.
     */
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        if (target == null) throw new IllegalArgumentException("You must pass in a non null Target");
        Engine.start(clone(), target, target);
        return target;
    }

    public FutureTarget<TranscodeType> submit() {
        return submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public FutureTarget<TranscodeType> submit(int width, int height) {
        RequestFutureTarget<TranscodeType> target = new RequestFutureTarget<>(width, height);
        Engine.start(clone(), target, target);
        return target;
    }

    public Target<TranscodeType> preload() {
        return preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public Target<TranscodeType> preload(int width, int height) {
        PreloadTarget<TranscodeType> target = new PreloadTarget<>(width, height);
        Engine.start(clone(), target, target);
        return target;
    }
}
