/**
 * Stand-in for Picasso's RequestCreator: shows the placeholder, then the decoded image (a resource,
 * file or file/content Uri decoded at once; an http(s) URL fetched with OkHttp off the main thread
 * and set on the main looper) after the transformations, or the error drawable on failure.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCreator {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "Picasso-Stats");
        t.setDaemon(true);
        return t;
    });
    private static final Map<ImageView, Object> TARGETS = new WeakHashMap<>();
    private static OkHttpClient client;

    private final Picasso picasso;
    private final Object model;
    private int placeholderResId;
    private int errorResId;
    private final List<Transformation> transformations = new ArrayList<>();

    RequestCreator(Picasso picasso, Object model) {
        this.picasso = picasso;
        this.model = model;
    }

    /**
     * Zero is accepted here and means no placeholder, whereas Picasso throws on a zero placeholder
     * id.
     */
    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public RequestCreator transform(Transformation transformation) {
        if (transformation == null) throw new IllegalArgumentException("Transformation must not be null.");
        transformations.add(transformation);
        return this;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /**
     * Picasso insists on the main thread and a non-null target, keeps a memory cache and decodes
     * off the main thread; this stub checks neither, caches nothing, and decodes local images at
     * once on the calling thread.
     */
    public void into(ImageView target) {
        Object token = new Object();
        synchronized (TARGETS) {
            TARGETS.put(target, token);
        }
        if (placeholderResId != 0) target.setImageResource(placeholderResId);
        // With no model this stub shows the error drawable, whereas Picasso shows only the
        // placeholder.
        if (model == null) {
            if (errorResId != 0) target.setImageResource(errorResId);
            return;
        }
        String s = model instanceof Uri || model instanceof String ? model.toString() : null;
        if (s != null && (s.startsWith("http://") || s.startsWith("https://"))) {
            EXECUTOR.execute(() -> {
                Bitmap b = null;
                try (Response r = client().newCall(new Request.Builder().url(s).build()).execute()) {
                    if (r.isSuccessful() && r.body() != null) {
                        byte[] bytes = r.body().bytes();
                        b = transformed(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    }
                } catch (Exception ignored) {
                }
                Bitmap result = b;
                MAIN.post(() -> deliver(target, token, result));
            });
        } else {
            deliver(target, token, transformed(decodeLocal()));
        }
    }

    private void deliver(ImageView target, Object token, Bitmap bitmap) {
        synchronized (TARGETS) {
            if (TARGETS.get(target) != token) return;
            TARGETS.remove(target);
        }
        if (bitmap != null) target.setImageDrawable(new BitmapDrawable(picasso.context.getResources(), bitmap));
        else if (errorResId != 0) target.setImageResource(errorResId);
    }

    private Bitmap decodeLocal() {
        try {
            if (model instanceof Integer) return BitmapFactory.decodeResource(picasso.context.getResources(), (Integer) model);
            if (model instanceof File) return BitmapFactory.decodeFile(((File) model).getAbsolutePath());
            Uri uri = model instanceof Uri ? (Uri) model : Uri.parse((String) model);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getScheme() == null ? model.toString() : uri.getPath());
            }
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                try (InputStream in = picasso.context.getContentResolver().openInputStream(uri)) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private Bitmap transformed(Bitmap bitmap) {
        if (bitmap == null) return null;
        Bitmap result = bitmap;
        for (Transformation t : transformations) {
            try {
                Bitmap next = t.transform(result);
                // A null result or RuntimeException from a transformation ends in the error
                // drawable here; Picasso rethrows it on the main thread.
                if (next == null) return null;
                result = next;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return result;
    }
}
