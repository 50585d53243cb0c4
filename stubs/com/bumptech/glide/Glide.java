/**
 * Stand-in for Glide (com.github.bumptech.glide): with(...) gives the RequestManager of an
 * Activity, androidx Fragment, View or Context (one per Activity/Context, held weakly).
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

public final class Glide {
    private static final Map<Context, RequestManager> MANAGERS = new WeakHashMap<>();
    private static Glide instance;

    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static synchronized Glide get(Context context) {
        if (instance == null) instance = new Glide(context.getApplicationContext());
        return instance;
    }

    public void clearMemory() {
        Engine.clearMemory();
    }

    /**
     * Managers here are keyed by Context alone and follow no lifecycle, so a Fragment gets its
     * host Context's manager; Glide gives each Fragment and Activity its own lifecycle-bound
     * manager.
     */
    private static synchronized RequestManager manager(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null");
        }
        get(context);
        RequestManager m = MANAGERS.get(context);
        if (m == null) {
            m = new RequestManager(context);
            MANAGERS.put(context, m);
        }
        return m;
    }

    public static RequestManager with(Context context) {
        return manager(context);
    }

    public static RequestManager with(Activity activity) {
        return manager(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return manager(fragment.getContext());
    }

    public static RequestManager with(View view) {
        Context c = view.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) break;
            c = base;
        }
        return manager(c instanceof Activity ? c : view.getContext());
    }
}
