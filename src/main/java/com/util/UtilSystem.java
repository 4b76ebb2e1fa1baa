/*
 * Opens the given activity class of the system Settings app from the current Unity activity.
 */
package com.util;

import android.content.ComponentName;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class UtilSystem
{
    public static void openSystemSetting(String cls)
    {
        Intent intent = new Intent("/");
        ComponentName cm = new ComponentName("com.android.settings", cls);
        intent.setComponent(cm);
        intent.setAction("android.intent.action.VIEW");

        // The request code is 0. If no such activity exists, ActivityNotFoundException is thrown
        // and not caught here.
        UnityPlayer.currentActivity.startActivityForResult(intent, 0);
    }
}
