/*
 * Sends a recognition request as a URL-encoded form POST. Both public entry points pass straight
 * to post, which first checks the service name. It then appends the app key and a signature built
 * from key, secret and service to the caller's form data. The body goes to an anonymous subclass
 * of the sksmarteyesdk request class, which opens the connection, calls back for the URL, content
 * type and body, and returns the answer's text.
 */
package com.lordelin.skeyesdk.unity;

import com.lordelin.skeyesdk.utils.ConstConfig;
import com.lordelin.skeyesdk.utils.SignatureTools;
import com.lordelin.skeyesdk.utils.judgeParaUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * 类描述：把表单数据连同app_key和签名发送到识别云服务，返回服务的应答
 */
public class NetRequest_Post {

    public static String SendHttpsRequest(String api_key, String api_secret, String data, String service_name)
            throws IOException, JSONException, NoSuchAlgorithmException, KeyManagementException {
        return post(api_key, api_secret, data, service_name);
    }

    public static String SendHttpRequest(String api_key, String api_secret, String data, String service_name)
            throws IOException, JSONException, NoSuchAlgorithmException, KeyManagementException {
        return post(api_key, api_secret, data, service_name);
    }

    /**
     * The scheme of ConstConfig.API_SKEYESDK decides whether the connection is HTTPS. A request
     * that gets no answer, whether it times out, is refused or fails, returns the SDK's network
     * error.
     */
    private static String post(String api_key, String api_secret, String data, final String service_name) {
        // A rejected name is answered before any signature is made or connection opened.
        if (!judgeParaUtils.service_nameIsOK(service_name)) {
            return ConstConfig.API_NOT_FOUND;
        }
        // data is joined as it is, so it must already be form-encoded; the key and signature are
        // not escaped here either.
        final String body = data + "&" + ConstConfig.APP_KEY + "=" + api_key
                + "&signature=" + SignatureTools.getSignatureStr(api_key, api_secret, service_name);
        try {
            return new com.lordelin.sksmarteyesdk.NetRequest_Post() {
                @Override
                protected String getUrl() {
                    // service_name is appended to the base address, so it becomes the last part of
                    // the request path.
                    return ConstConfig.API_SKEYESDK + service_name;
                }

                @Override
                protected String getContentType() {
                    return "application/x-www-form-urlencoded";
                }

                @Override
                protected void write() throws IOException {
                    write(body);
                }
            }.sendRequest();
        } catch (IOException e) {
            // Besides refused connections and timeouts, this also catches the IOException that
            // HttpURLConnection throws for an HTTP status of 400 or above.
            return ConstConfig.NETWORK_REQUEST_TIMEOUT;
        }
    }
}
