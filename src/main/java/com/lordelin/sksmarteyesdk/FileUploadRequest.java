/*
 * Builds a multipart/form-data POST body for NetRequest_Post: text params first, then each byte
 * array as a file part, with a boundary line after every part and "--\r\n" closing the last one.
 * The boundary is a random digit string made once per request, and both getContentType and write
 * use it, so the header and the body markers agree.
 */
package com.lordelin.sksmarteyesdk;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class FileUploadRequest extends NetRequest_Post {

    /**
     * Written right after the last boundary line, which turns it into the closing delimiter
     * "<boundary>--".
     */
    private static final String END_SEPARATOR = "--\r\n";

    /**
     * This prefix plus mStrBoundary must equal "--" followed by the boundary declared in
     * getContentType; changing either string alone breaks the server's parsing.
     */
    private static final String SEPARATOR = "-----------------------------";

    private String mStrBoundary;

    private String mUrl = null;
    private Map<String, String> mParams = null;
    private byte[][] mData = null;

    public FileUploadRequest(String url, Map<String, String> params,
                             byte[][] data) {

        mUrl = url;
        mParams = params;
        mData = data;

        newBoundary();
    }

    private void newBoundary() {
        // Two randoms summed lie in [0, 2), and substring(2) drops the leading "0." or "1."; for
        // example, "1.2837465" becomes "2837465".
        mStrBoundary = "" + (Math.random() + Math.random());

        mStrBoundary = mStrBoundary.substring(2);
    }

    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected String getContentType() {
        return "multipart/form-data; boundary=---------------------------"
                + mStrBoundary;
    }

    // 编写要发送的数据
    @Override
    protected void write() throws IOException {
        // The opening boundary has no leading CRLF; each part then starts with "\r\n", which ends
        // that boundary line.
        write(SEPARATOR + mStrBoundary);
        // write the params
        writeParams();
        // write the data
        writeData();
        // end the data
        write(END_SEPARATOR);
    }

    private void writeParams() throws IOException {
        // 追加数据
        if (mParams != null) {
            Set<Map.Entry<String, String>> param = mParams.entrySet();
            for (Map.Entry<String, String> p : param) {
                write("\r\nContent-Disposition: form-data; " +
                        "name=\"");
                write(p.getKey());
                // The value follows the blank line as it is, without escaping.
                write("\"\r\n\r\n" + p.getValue());
                write("\r\n" + SEPARATOR + mStrBoundary);

            }
        }
    }

    private void writeData() throws IOException {
        if (mData != null) {
            for (int i = 0; i < mData.length; i++) {
                // Every array is sent under field name "file" with the same filename, so n arrays
                // arrive as n parts of the same name.
                write("\r\nContent-Disposition: form-data; " +
                        "name=\"file\"; filename=\"tempimage.jpg\"");
                write("\r\nContent-Type: application/octet-stream");
                write("\r\n\r\n");
                write(mData[i]);
                write("\r\n" + SEPARATOR + mStrBoundary);
            }
        }
    }

}
