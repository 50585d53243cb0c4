/*
 * Carries an integer message type and an optional payload object for the event bus; the
 * one-argument constructor leaves the payload null.
 */
package com.valderia.core.event_bus;

import com.IPublic;

public class SDKEventBusMsgInfo implements IPublic {
    private int msgType;
    private Object object;

    public SDKEventBusMsgInfo(int msgType) {
        this(msgType, null);
    }

    public SDKEventBusMsgInfo(int msgType, Object object) {
        this.msgType = msgType;
        this.object = object;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getObject() {
        return object;
    }
}
