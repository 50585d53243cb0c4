/**
 * Stand-in for Glide's RequestManager (com.github.bumptech.glide): starts RequestBuilders for one
 * context; pauseRequests() holds new loads until resumeRequests().
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestManager {
    final Context context;
    private boolean paused;
    private final List<Engine.SingleRequest<?>> pending = new ArrayList<>();
    private RequestOptions defaultOptions;

    RequestManager(Context context) {
        this.context = context;
    }

    void track(Engine.SingleRequest<?> request) {
        if (paused) pending.add(request);
        else request.begin();
    }

    private <T> RequestBuilder<T> as(Class<T> c) {
        RequestBuilder<T> b = new RequestBuilder<>(this, c);
        if (defaultOptions != null) b.apply(defaultOptions);
        return b;
    }

    /**
     * Glide merges these options onto any earlier defaults; this stub replaces them, so a second
     * call drops what the first one set.
     */
    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        defaultOptions = options;
        return this;
    }

    public RequestBuilder<Drawable> asDrawable() { return as(Drawable.class); }
    public RequestBuilder<Bitmap> asBitmap() { return as(Bitmap.class); }
    public RequestBuilder<File> asFile() { return as(File.class); }

    public RequestBuilder<File> downloadOnly() {
        return as(File.class).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).skipMemoryCache(true);
    }

    public RequestBuilder<Drawable> load(Object model) { return asDrawable().load(model); }
    public RequestBuilder<Drawable> load(String string) { return asDrawable().load(string); }
    public RequestBuilder<Drawable> load(Uri uri) { return asDrawable().load(uri); }
    public RequestBuilder<Drawable> load(File file) { return asDrawable().load(file); }
    public RequestBuilder<Drawable> load(Integer resourceId) { return asDrawable().load(resourceId); }
    public RequestBuilder<Drawable> load(Bitmap bitmap) { return asDrawable().load(bitmap); }
    public RequestBuilder<Drawable> load(Drawable drawable) { return asDrawable().load(drawable); }
    public RequestBuilder<Drawable> load(byte[] model) { return asDrawable().load(model); }

    public void clear(View view) {
        if (view != null) Engine.clear(view);
    }

    public void clear(Target<?> target) {
        if (target != null) Engine.clear(target);
    }

    /**
     * Only loads started after this call are held; Glide's pauseRequests also pauses loads already
     * running and restarts them on resume.
     */
    public void pauseRequests() {
        paused = true;
    }

    public void resumeRequests() {
        paused = false;
        List<Engine.SingleRequest<?>> run = new ArrayList<>(pending);
        pending.clear();
        for (Engine.SingleRequest<?> r : run) {
            if (!r.isCancelled()) r.begin();
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
