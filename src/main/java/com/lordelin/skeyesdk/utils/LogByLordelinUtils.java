/*
 * Wraps android.util.Log so every message carries TAG and is written as "className:message" with
 * the caller-supplied class name. Each of the five levels is gated by DEBUG, a compile-time
 * constant, so setting it to false silences all of them at once.
 */
package com.lordelin.skeyesdk.utils;

import android.util.Log;

/**
 * 功能描述：用来打印控制台信息的
 */
public class LogByLordelinUtils {
    public static final String TAG = "[SKSmartEyeSDKLog]";
    private static final boolean DEBUG = true;     // 是否打开log

    // 提示信息
    public static void logi(String className, String error) {
        if (DEBUG) {
            Log.i(TAG, className + ":" + error);
        }
    }

    // 错误信息
    public static void loge(String className, String error) {
        if (DEBUG) {
            Log.e(TAG, className + ":" + error);
        }
    }

    // 调试信息
    public static void logd(String className, String error) {
        if (DEBUG) {
            Log.d(TAG, className + ":" + error);
        }
    }

    // 详细信息
    public static void logv(String className, String error) {
        if (DEBUG) {
            Log.v(TAG, className + ":" + error);
        }
    }

    // 警告信息
    public static void logw(String className, String error) {
        if (DEBUG) {
            Log.w(TAG, className + ":" + error);
        }
    }
}
