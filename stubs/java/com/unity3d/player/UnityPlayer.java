package com.unity3d.player;

/**
 * Stand-in for the Unity engine's player: the game's engine is not here, so each message sent to
 * it is printed as "unity: MESSAGE".
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("unity: " + message);
    }
}
