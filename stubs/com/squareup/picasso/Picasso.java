/**
 * Stand-in for Picasso 2.71828 (com.squareup.picasso:picasso): get() is the app-wide instance (the
 * library gets its Context from a ContentProvider; here from the running Application).
 */
package com.squareup.picasso;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class Picasso {
    private static volatile Picasso singleton;
    final Context context;

    Picasso(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Picasso get() {
        if (singleton == null) {
            synchronized (Picasso.class) {
                if (singleton == null) {
                    Context app;
                    try {
                        app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    } catch (Exception e) {
                        throw new IllegalStateException("context == null", e);
                    }
                    if (app == null) throw new IllegalStateException("context == null");
                    singleton = new Picasso(app);
                }
            }
        }
        return singleton;
    }

    public RequestCreator load(int resourceId) {
        if (resourceId == 0) throw new IllegalArgumentException("Resource ID must not be zero.");
        return new RequestCreator(this, resourceId);
    }

    /**
     * Unlike Picasso, which throws IllegalArgumentException for a blank path, this stub treats a
     * blank path like null, so into() shows the error drawable.
     */
    public RequestCreator load(String path) {
        return new RequestCreator(this, path == null || path.trim().isEmpty() ? null : path);
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(this, uri);
    }

    public RequestCreator load(File file) {
        return new RequestCreator(this, file);
    }
}
