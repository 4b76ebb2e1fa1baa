package com.lordelin.skeyesdk.unity;

import com.lordelin.skeyesdk.utils.ConstConfig;
import com.lordelin.skeyesdk.utils.SignatureTools;
import com.lordelin.skeyesdk.utils.judgeParaUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * 类描述：把表单数据连同app_key和签名发送到识别云服务，返回服务的应答
 */
public class NetRequest_Post {
    private static final int TIMEOUT_MS = 15000;

    public static String SendHttpsRequest(String api_key, String api_secret, String data, String service_name)
            throws IOException, JSONException, NoSuchAlgorithmException, KeyManagementException {
        return post(api_key, api_secret, data, service_name);
    }

    public static String SendHttpRequest(String api_key, String api_secret, String data, String service_name)
            throws IOException, JSONException, NoSuchAlgorithmException, KeyManagementException {
        return post(api_key, api_secret, data, service_name);
    }

    /**
     * The scheme of ConstConfig.API_SKEYESDK decides whether the connection is HTTPS.
     */
    private static String post(String api_key, String api_secret, String data, String service_name) throws IOException {
        if (!judgeParaUtils.service_nameIsOK(service_name)) {
            return ConstConfig.API_NOT_FOUND;
        }
        String body = data + "&" + ConstConfig.APP_KEY + "=" + api_key
                + "&signature=" + SignatureTools.getSignatureStr(api_key, api_secret, service_name);
        HttpURLConnection connection = (HttpURLConnection) new URL(ConstConfig.API_SKEYESDK + service_name).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            return ConstConfig.NETWORK_REQUEST_TIMEOUT;
        } finally {
            connection.disconnect();
        }
    }
}
