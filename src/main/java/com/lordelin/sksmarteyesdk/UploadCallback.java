/*
 * UploadThread calls this with the server response, or with "?|NULL" after a timeout or I/O
 * failure, on the upload thread itself.
 */
package com.lordelin.sksmarteyesdk;

/**
 *图片上传结果通过该接口返回
 */
public interface UploadCallback {
    void sendMessage2UIThread(String str);
}
