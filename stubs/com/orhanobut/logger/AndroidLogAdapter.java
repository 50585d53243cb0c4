/** Stand-in for Logger's AndroidLogAdapter (com.orhanobut:logger): writes to android.util.Log (tag "PRETTY_LOGGER" unless given). */
package com.orhanobut.logger;

import android.util.Log;

public class AndroidLogAdapter implements LogAdapter {
    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? "PRETTY_LOGGER" : tag, message == null ? "null" : message);
    }
}
