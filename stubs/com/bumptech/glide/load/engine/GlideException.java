/** Stand-in for Glide's GlideException (com.github.bumptech.glide): a failed load with its causes. */
package com.bumptech.glide.load.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GlideException extends Exception {
    private final List<Throwable> causes;

    public GlideException(String message) {
        this(message, Collections.<Throwable>emptyList());
    }

    public GlideException(String message, Throwable cause) {
        this(message, cause == null ? Collections.<Throwable>emptyList() : Collections.singletonList(cause));
    }

    public GlideException(String message, List<Throwable> causes) {
        super(message, causes.isEmpty() ? null : causes.get(0));
        this.causes = new ArrayList<>(causes);
    }

    public List<Throwable> getCauses() {
        return causes;
    }

    /**
     * Each cause's getCause chain is followed to its end here, while Glide's own version expands
     * nested GlideException causes and adds other causes as they are.
     */
    public List<Throwable> getRootCauses() {
        List<Throwable> roots = new ArrayList<>();
        for (Throwable t : causes) {
            while (t.getCause() != null && t.getCause() != t) t = t.getCause();
            roots.add(t);
        }
        return roots;
    }

    public void logRootCauses(String tag) {
        List<Throwable> roots = getRootCauses();
        for (int i = 0; i < roots.size(); i++) {
            Log.i(tag, "Root cause (" + (i + 1) + " of " + roots.size() + ")", roots.get(i));
        }
    }
}
