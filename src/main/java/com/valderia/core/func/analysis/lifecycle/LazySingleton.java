/*
 * Creates its value on the first get and returns that value afterwards, using double-checked
 * locking on a volatile field. The lock is LazySingleton.class, which every subclass shares, and
 * create runs again only if it returned null.
 */
package com.valderia.core.func.analysis.lifecycle;

public abstract class LazySingleton<T> {
    private volatile T instance;

    public final T get() {
        if (instance == null) {
            synchronized (LazySingleton.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }

    public abstract T create();
}
