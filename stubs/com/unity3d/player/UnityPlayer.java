package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the host that UnityBridge talks
 * to. There is no Unity runtime here: UnitySendMessage records each call (game object, method,
 * message) in {@link #SENT}, in order, so a run or test can see what would have reached Unity.
 */
public class UnityPlayer {
    public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        SENT.add(new String[]{gameObject, methodName, message});
    }
}
