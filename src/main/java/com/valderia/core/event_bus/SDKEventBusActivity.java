package com.valderia.core.event_bus;

import android.app.Activity;

import com.IPublic;
import com.valderia.core.listener.SDKUIDismissListener;

/**
 * Payload of an event-bus message that asks for SDK UI on an activity: the activity to show it on
 * and the listener to tell when it is dismissed.
 */
public class SDKEventBusActivity implements IPublic {
    public Activity activity;
    public SDKUIDismissListener listener;

    public SDKEventBusActivity(Activity activity, SDKUIDismissListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKUIDismissListener getListener() {
        return listener;
    }
}
