/*
 * Performs one HTTP POST for each sendRequest call. The subclass supplies the URL and content
 * type, then writes the body through the protected write helpers, which go to the connection's
 * output stream held in mOut. The answer is read in full and decoded as UTF-8. Connecting and
 * reading each time out after 15 s, and the connection is disconnected whether the call returns or
 * throws.
 */
package com.lordelin.sksmarteyesdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A POST whose body the subclass writes; sendRequest returns the answer's text. A server that
 * does not connect or answer in time ends in SocketTimeoutException.
 */
public abstract class NetRequest_Post {
    private static final int TIMEOUT_MS = 15000;
    /**
     * This is set only inside sendRequest, just before write() is called, so the write helpers
     * work only during that callback.
     */
    private OutputStream mOut;

    protected abstract String getUrl();

    protected abstract String getContentType();

    protected abstract void write() throws IOException;

    protected void write(String text) throws IOException {
        mOut.write(text.getBytes("UTF-8"));
    }

    protected void write(byte[] data) throws IOException {
        mOut.write(data);
    }

    public String sendRequest() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", getContentType());
            mOut = connection.getOutputStream();
            write();
            mOut.close();
            // This throws IOException for an error status such as 404, so only a successful answer
            // comes back as text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
