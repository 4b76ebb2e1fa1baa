package com.iapppay.interfaces.callback;

/**
 * Stand-in for the AiBei payment SDK's result callback.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
