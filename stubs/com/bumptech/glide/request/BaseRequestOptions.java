/**
 * Stand-in for Glide's BaseRequestOptions (com.github.bumptech.glide): the options shared by
 * RequestOptions and RequestBuilder. apply(other) copies the options that other has set.
 */
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nothing here can lock the options, so every setter changes this object in place, while Glide's
 * own options throw IllegalStateException when changed after lock() unless auto-clone is on.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    private static final int PLACEHOLDER = 1, ERROR = 1 << 1, DISK = 1 << 2, SKIP_MEMORY = 1 << 3, OVERRIDE = 1 << 4,
            TRANSFORM = 1 << 5, DONT_ANIMATE = 1 << 6, HARDWARE = 1 << 7, FALLBACK = 1 << 8;

    private int fields;
    private int placeholderId;
    private Drawable placeholderDrawable;
    private int errorId;
    private Drawable errorDrawable;
    private int fallbackId;
    private Drawable fallbackDrawable;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private boolean skipMemoryCache;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private List<Transformation<Bitmap>> transformations = Collections.emptyList();
    private boolean dontAnimate;
    private boolean disallowHardware;

    protected final T self() {
        return (T) this;
    }

    public T placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholderDrawable = null;
        fields |= PLACEHOLDER;
        return self();
    }

    public T placeholder(Drawable drawable) {
        placeholderDrawable = drawable;
        placeholderId = 0;
        fields |= PLACEHOLDER;
        return self();
    }

    public T error(int resourceId) {
        errorId = resourceId;
        errorDrawable = null;
        fields |= ERROR;
        return self();
    }

    public T error(Drawable drawable) {
        errorDrawable = drawable;
        errorId = 0;
        fields |= ERROR;
        return self();
    }

    public T fallback(int resourceId) {
        fallbackId = resourceId;
        fallbackDrawable = null;
        fields |= FALLBACK;
        return self();
    }

    public T fallback(Drawable drawable) {
        fallbackDrawable = drawable;
        fallbackId = 0;
        fields |= FALLBACK;
        return self();
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        // A null strategy becomes AUTOMATIC in this stub, while Glide's own diskCacheStrategy
        // rejects null with a NullPointerException.
        diskCacheStrategy = strategy == null ? DiskCacheStrategy.AUTOMATIC : strategy;
        fields |= DISK;
        return self();
    }

    public T skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        fields |= SKIP_MEMORY;
        return self();
    }

    public T override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        fields |= OVERRIDE;
        return self();
    }

    public T override(int size) {
        return override(size, size);
    }

    public T dontAnimate() {
        dontAnimate = true;
        fields |= DONT_ANIMATE;
        return self();
    }

    public T disallowHardwareConfig() {
        disallowHardware = true;
        fields |= HARDWARE;
        return self();
    }

    public T transform(Transformation<Bitmap> transformation) {
        return transforms(transformation);
    }

    public T transforms(Transformation<Bitmap>... list) {
        List<Transformation<Bitmap>> l = new ArrayList<>();
        for (Transformation<Bitmap> t : list) if (t != null) l.add(t);
        transformations = l;
        fields |= TRANSFORM;
        return self();
    }

    public T dontTransform() {
        transformations = Collections.emptyList();
        fields |= TRANSFORM;
        return self();
    }

    /**
     * These four only set the transformation, while Glide's own centerCrop, fitCenter,
     * centerInside and circleCrop also set a matching downsample strategy, which this stub does
     * not have.
     */
    public T centerCrop() { return transform(new CenterCrop()); }
    public T fitCenter() { return transform(new FitCenter()); }
    public T centerInside() { return transform(new CenterInside()); }
    public T circleCrop() { return transform(new CircleCrop()); }

    public T apply(BaseRequestOptions<?> o) {
        if (o == null) return self();
        if ((o.fields & PLACEHOLDER) != 0) { placeholderId = o.placeholderId; placeholderDrawable = o.placeholderDrawable; }
        if ((o.fields & ERROR) != 0) { errorId = o.errorId; errorDrawable = o.errorDrawable; }
        if ((o.fields & FALLBACK) != 0) { fallbackId = o.fallbackId; fallbackDrawable = o.fallbackDrawable; }
        if ((o.fields & DISK) != 0) diskCacheStrategy = o.diskCacheStrategy;
        if ((o.fields & SKIP_MEMORY) != 0) skipMemoryCache = o.skipMemoryCache;
        if ((o.fields & OVERRIDE) != 0) { overrideWidth = o.overrideWidth; overrideHeight = o.overrideHeight; }
        if ((o.fields & TRANSFORM) != 0) transformations = new ArrayList<>(o.transformations);
        if ((o.fields & DONT_ANIMATE) != 0) dontAnimate = o.dontAnimate;
        if ((o.fields & HARDWARE) != 0) disallowHardware = o.disallowHardware;
        fields |= o.fields;
        return self();
    }

    @Override
    public T clone() {
        try {
            BaseRequestOptions<T> c = (BaseRequestOptions<T>) super.clone();
            c.transformations = new ArrayList<>(transformations);
            return (T) c;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final int getPlaceholderId() { return placeholderId; }
    public final Drawable getPlaceholderDrawable() { return placeholderDrawable; }
    public final int getErrorId() { return errorId; }
    public final Drawable getErrorPlaceholder() { return errorDrawable; }
    public final int getFallbackId() { return fallbackId; }
    public final Drawable getFallbackDrawable() { return fallbackDrawable; }
    public final DiskCacheStrategy getDiskCacheStrategy() { return diskCacheStrategy; }
    public final boolean isSkipMemoryCacheSet() { return skipMemoryCache; }
    public final int getOverrideWidth() { return overrideWidth; }
    public final int getOverrideHeight() { return overrideHeight; }
    public final List<Transformation<Bitmap>> getTransformations() { return transformations; }
    public final boolean isTransformationSet() { return (fields & TRANSFORM) != 0; }
    public final boolean isDontAnimate() { return dontAnimate; }
}
