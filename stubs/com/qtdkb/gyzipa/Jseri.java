package com.qtdkb.gyzipa;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for a third-party SDK that FutureSdk starts: it logs that it started.
 */
public class Jseri {
    public static void init(Context context) {
        Log.i("Jseri", "started");
    }
}
