/**
 * Stand-in for Logger (com.orhanobut:logger): formats the message (String.format when args are given)
 * and hands it to every added LogAdapter; a one-shot tag from t(tag) applies to the next call.
 */
package com.orhanobut.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library's Logger, this offers no wtf, xml, log or printer method.
 */
public final class Logger {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    private static final LoggerPrinter PRINTER = new LoggerPrinter();

    private Logger() {}

    public static void addLogAdapter(LogAdapter adapter) { PRINTER.addAdapter(adapter); }
    public static void clearLogAdapters() { PRINTER.clearLogAdapters(); }
    public static Printer t(String tag) { return PRINTER.t(tag); }
    public static void d(String message, Object... args) { PRINTER.d(message, args); }
    public static void d(Object object) { PRINTER.d(object); }
    public static void i(String message, Object... args) { PRINTER.i(message, args); }
    public static void w(String message, Object... args) { PRINTER.w(message, args); }
    public static void v(String message, Object... args) { PRINTER.v(message, args); }
    public static void e(String message, Object... args) { PRINTER.e(null, message, args); }
    public static void e(Throwable throwable, String message, Object... args) { PRINTER.e(throwable, message, args); }
    public static void json(String json) { PRINTER.json(json); }

    private static final class LoggerPrinter implements Printer {
        private final List<LogAdapter> adapters = new ArrayList<>();
        private final ThreadLocal<String> localTag = new ThreadLocal<>();

        @Override public Printer t(String tag) { if (tag != null) localTag.set(tag); return this; }
        @Override public void d(String message, Object... args) { log(DEBUG, null, message, args); }
        @Override public void d(Object object) {
            // An array comes out wrapped in one extra pair of brackets, for example int[]{1, 2} as
            // [[1, 2]], where the library prints [1, 2].
            String s = object != null && object.getClass().isArray() ? Arrays.deepToString(new Object[]{object}) : String.valueOf(object);
            log(DEBUG, null, s);
        }
        @Override public void i(String message, Object... args) { log(INFO, null, message, args); }
        @Override public void w(String message, Object... args) { log(WARN, null, message, args); }
        @Override public void v(String message, Object... args) { log(VERBOSE, null, message, args); }
        @Override public void e(String message, Object... args) { log(ERROR, null, message, args); }
        @Override public void e(Throwable throwable, String message, Object... args) { log(ERROR, throwable, message, args); }
        /**
         * The text is logged unchanged here, whereas the library parses it and logs it re-indented
         * as JSON.
         */
        @Override public void json(String json) { log(DEBUG, null, json); }
        @Override public synchronized void addAdapter(LogAdapter adapter) { if (adapter != null) adapters.add(adapter); }
        @Override public synchronized void clearLogAdapters() { adapters.clear(); }

        private synchronized void log(int priority, Throwable t, String message, Object... args) {
            String tag = localTag.get();
            localTag.remove();
            // Only null becomes the placeholder here; the library also replaces an empty message
            // with it.
            String msg = message == null ? "Empty/NULL log message" : (args == null || args.length == 0 ? message : String.format(message, args));
            if (t != null) msg = msg + " : " + Log.getStackTraceString(t);
            for (LogAdapter a : adapters) {
                if (a.isLoggable(priority, tag)) a.log(priority, tag, msg);
            }
        }
    }
}
