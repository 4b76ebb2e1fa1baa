/*
 * Receives one recognition result string from a background image request.
 */
package com.lordelin.skeyesdk.unity;

public interface ImageCallback {
    void recognitionInfo(String info);
}
