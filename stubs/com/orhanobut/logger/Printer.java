/** Stand-in for Logger's Printer (com.orhanobut:logger). */
package com.orhanobut.logger;

/**
 * Lacks the library Printer's wtf, xml and log methods.
 */
public interface Printer {
    Printer t(String tag);
    void d(String message, Object... args);
    void d(Object object);
    void i(String message, Object... args);
    void w(String message, Object... args);
    void v(String message, Object... args);
    void e(String message, Object... args);
    void e(Throwable throwable, String message, Object... args);
    void json(String json);
    void addAdapter(LogAdapter adapter);
    void clearLogAdapters();
}
