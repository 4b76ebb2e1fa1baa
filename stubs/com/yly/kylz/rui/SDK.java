package com.yly.kylz.rui;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a third-party SDK that FutureSdk1 starts: it logs that it started.
 */
public class SDK {
    public static void init(Context context) {
        Log.i("SDK", "started");
    }
}
