/** Stand-in for Logger's LogAdapter (com.orhanobut:logger). */
package com.orhanobut.logger;

public interface LogAdapter {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
