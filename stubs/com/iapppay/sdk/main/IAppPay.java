package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the AiBei payment SDK. It takes no payment: every order is answered unpaid.
 */
public class IAppPay {
    private static final int PAY_UNPAID = 1;

    public static void init(Activity activity, int orientation, String appId) {
        Log.i("IAppPay", "init appId=" + appId + " orientation=" + orientation);
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        Log.i("IAppPay", "startPay " + transdata);
        callback.onPayResult(PAY_UNPAID, null, "unpaid: the stand-in takes no payment");
    }
}
