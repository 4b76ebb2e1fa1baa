/*
 * Receives SKSmartEyeSDK's result text, which is "" when a frame yields nothing to report.
 */
package com.lordelin.sksmarteyesdk;

/**
 *图片识别结果通过该接口返回
 */
public interface ImageCallback {
    void recognitionInfo(String info);
}
