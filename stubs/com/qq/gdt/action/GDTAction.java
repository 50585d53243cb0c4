/**
 * Stand-in for Tencent GDT's conversion reporting (com.qq.gdt.action): keeps the settings and
 * records actions in {@link #actions}; nothing is sent.
 */
package com.qq.gdt.action;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GDTAction {
    public static final List<String> actions = new CopyOnWriteArrayList<>();
    public static volatile String userActionSetId;
    public static volatile String appSecretKey;
    public static volatile boolean anidEnabled;
    public static volatile boolean started;

    private GDTAction() {
    }

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
    }

    public static void setAnidEnable(boolean enable) {
        anidEnabled = enable;
    }

    public static void start() {
        started = true;
    }

    public static void logAction(String actionType) {
        actions.add(actionType);
    }
}
