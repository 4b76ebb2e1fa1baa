package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player: the current activity and the messages that the Java side
 * sends to Unity's scripts, printed so that a run can read them.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String node, String function, String message) {
        System.out.println("UnitySendMessage " + node + " " + function + " " + message);
    }
}
