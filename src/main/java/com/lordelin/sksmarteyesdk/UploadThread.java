/*
 * Runs one multipart upload off the calling thread: it builds a FileUploadRequest from the stored
 * url, params and data, sends it, and hands the response text to the callback. Timeouts and other
 * I/O failures report "?|NULL", while a malformed URL or a protocol error only prints a stack
 * trace and the callback gets nothing.
 */
package com.lordelin.sksmarteyesdk;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Map;

public class UploadThread extends Thread {
    private String mUrl = null;
    private Map<String, String> mParams = null;
    private byte[][] mData = null;
    private UploadCallback mCallback = null;

    public UploadThread(String url, Map<String, String> params,
                        byte[][] data, UploadCallback callback) {

        mUrl = url;
        mParams = params;
        mData = data;
        mCallback = callback;

    }

    @Override
    public void run() {

        // Built inside run, so boundary generation and network I/O both happen on this thread.
        FileUploadRequest post = new FileUploadRequest(
                mUrl, mParams, mData);

        // SocketTimeoutException, MalformedURLException and ProtocolException are subclasses of
        // IOException, so their catches must come before the IOException catch.
        try {
            String response = post.sendRequest();
            // The callback is optional; with null the response is dropped.
            if (null != mCallback) {
                mCallback.sendMessage2UIThread(response);
            }

        } catch (SocketTimeoutException e) {
            if (null != mCallback) {
                mCallback.sendMessage2UIThread("?|NULL");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A refused connection or an error status gets the same answer as a timeout.
            e.printStackTrace();
            if (null != mCallback) {
                mCallback.sendMessage2UIThread("?|NULL");
            }
        }
    }
}
