// Stand-in for the Unity engine's player: the game's engine is not here, so each message sent to
// it is printed as "unity: MESSAGE" and recorded in LOG.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    /**
     * Unity delivers the message to gameObject's method, but here both are ignored.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        LOG.add(message);
        System.out.println("unity: " + message);
    }
}
