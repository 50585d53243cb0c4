/*
 * Event-bus message that passes an activity and a dismiss listener up to its parent class and adds
 * the core error to show, readable through the public field or the getter.
 */
package com.valderia.core.event_bus;

import android.app.Activity;

import com.valderia.core.config.info.SupereraCoreError;
import com.valderia.core.listener.SDKUIDismissListener;

public class ShowCoreErrorUIInfo extends SDKEventBusActivity {
    public SupereraCoreError error;

    public ShowCoreErrorUIInfo(Activity activity, SDKUIDismissListener listener, SupereraCoreError error) {
        super(activity, listener);
        this.error = error;
    }

    public SupereraCoreError getError() {
        return error;
    }
}
