/*
 * Wraps an image-recognition web service for callers that poll instead of waiting. The public
 * SKEyeSDK_Image overloads check their input, start a background request and return at once, and
 * getResult later reports the stored outcome. SKEyeSDKInit supplies the key, secret and
 * device_info tag that every request sends. Each call clears skEyeSDKRes and registers a fresh
 * callback in imageCallback. A worker thread then posts form data with the Base64-encoded image
 * bytes or URL through NetRequest_Post, and the callback stores the response only if it is still
 * the registered one. Validation failures are written to skEyeSDKRes synchronously and start no
 * thread.
 */
package com.lordelin.skeyesdk.unity;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.lordelin.skeyesdk.utils.BitmapUtils;
import com.lordelin.skeyesdk.utils.ConstConfig;
import com.lordelin.skeyesdk.utils.LogByLordelinUtils;
import com.lordelin.skeyesdk.utils.judgeParaUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class SKEyeSDK {

    /***
     *  sk ai api_key
     * Parameter description :String The string required and obtained from the console --------> sk ai open platform
     */
    private String mApi_key;
    /***
     *  sk ai api_secret
     *  Parameter description :String The string required and obtained from the console --------> sk ai open platform
     */
    private String mApi_secret;
    /***
     *  sk ai deviceInfo
     *  Parameter description :String Suggested input IMEI value
     */
    private String deviceImei;
    /***
     * android system version
     */
    private String systemType;
    /***
     *  例如 OPPO R15
     */
    private String deviceType;
    /***
     * sdk version
     */
    private String sdkVersion;
    /***
     * deviceInfo
     */
    private String deviceInfo;
    /***
     *  回调函数
     */
    private volatile ImageCallback imageCallback = null;
    /***
     * skeye 返回结果
     */
    private volatile String skEyeSDKRes = "";

    /***
     *  sk eye init
     * @param api_key 必需
     * @param api_secret 必需
     * @param device_sn 建议输入
     * @param sdk_version 建议输入
     */
    public void SKEyeSDKInit(String api_key, String api_secret, String device_sn, String sdk_version) {
        // Only stores the values and does no network call or key check, so bad credentials show up
        // on the first image call.
        mApi_key = api_key;
        mApi_secret = api_secret;
        deviceImei = device_sn;
        sdkVersion = sdk_version;
        systemType = android.os.Build.VERSION.RELEASE;
        deviceType = android.os.Build.MODEL;
        if (deviceType == null || deviceType.equals(""))
            deviceType = "unknownDeviceType";
        if (systemType == null || systemType.equals(""))
            systemType = "unknownSystemType";
        if (deviceImei == null || deviceImei.equals(""))
            deviceImei = "unknownDevice";
        if (sdkVersion == null || sdkVersion.equals(""))
            sdkVersion = "unknownSDKVersion";
        // Example: device_sn "123", release "9", model "R15" and sdk_version "1.0" give
        // <123|Android9|R15|1.0>. An empty device_sn gives <unknownDevice|Android9|R15|1.0>.
        deviceInfo = "<" + deviceImei + "|Android" + systemType + "|" + deviceType + "|" + sdkVersion + ">";
    }

    /**
     * Returns whatever the latest call stored: an empty string while its request is still running,
     * otherwise a validation message or the server response. A worker thread writes the field, so
     * callers poll here, and volatile makes that write visible.
     */
    public String getResult() {
        return skEyeSDKRes;
    }

    /***
     * 调用图片接口
     * @param service_name 服务的名称
     * @param image_byteArray 图片二进制数组
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void SKEyeSDK_Image(String service_name, byte[] image_byteArray) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        LogByLordelinUtils.loge("调用byte数组接口","传入byte数组'");
        // Clears the previous result and drops the earlier call's callback, so an earlier
        // response is not read as the answer to this call.
        skEyeSDKRes = "";
        imageCallback = null;

        // The key check comes before the null check, so a bad key or secret is reported even when
        // no image is given. Both failures return without starting a thread, and the message stays
        // until the next call.
        String judgeRes = judgeParaUtils.judgeApiKeyAndApiSecret(mApi_key, mApi_secret);
        if (!judgeRes.equals(ConstConfig.OK)) {
            skEyeSDKRes = judgeRes;
            return;
        }
        if(image_byteArray == null) {
            skEyeSDKRes = ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.IMAGE_BYTEARRAY + ">\"}";
            return;
        }

        SKEyeSDK_ImageForUnity(service_name, image_byteArray, new ImageCallback() {
            @Override
            public void recognitionInfo(String response) {
                // imageCallback holds only the newest call's callback. A response from an older
                // call finds a different object there and is dropped, so it cannot replace the
                // newer call's result.
                if (imageCallback != this) return;
                skEyeSDKRes = response;
                LogByLordelinUtils.loge("Server-Res", skEyeSDKRes);
            }
        });
    }

    /***
     * 调用url接口
     * @param service_name 服务的名称
     * @param image_url url
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public void SKEyeSDK_Image(String service_name, String image_url) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        // Same flow as the byte-array overload, but it adds a synchronous check of the service
        // name and URL. A null image_url is left to judgeImageTagOfImageUrl to report.
        LogByLordelinUtils.loge("调用url接口","传入url");
        skEyeSDKRes = "";
        imageCallback = null;

        String judgeRes = judgeParaUtils.judgeApiKeyAndApiSecret(mApi_key, mApi_secret);
        if (!judgeRes.equals(ConstConfig.OK)) {
            skEyeSDKRes = judgeRes;
            return;
        }
        judgeRes = judgeParaUtils.judgeImageTagOfImageUrl(service_name, image_url);
        if (!judgeRes.equals(ConstConfig.OK)) {
            skEyeSDKRes = judgeRes;
            return;
        }
        SKEyeSDK_ImageForUnity(service_name, image_url, new ImageCallback() {
            @Override
            public void recognitionInfo(String response) {
                // Same identity check as the byte-array overload: only the latest call's callback
                // may store its response.
                if (imageCallback != this) return;
                skEyeSDKRes = response;
                LogByLordelinUtils.loge("Server-Res", skEyeSDKRes);
            }
        });
    }

//**************************************异步处理通用图片接口*****************************************************
    /***
     * 调用图片回调接口
     * @param service_name 服务的名称
     * @param image_byteArray 图片二进制数组
     * @param  image_callback 回调函数
     */
    private void SKEyeSDK_ImageForUnity(final String service_name, final byte[] image_byteArray, final ImageCallback image_callback) {
        // The worker thread reads the arguments, so a later call on this instance does not change
        // what it sends. The field only marks this call as the latest.
        this.imageCallback = image_callback;

        // The request runs on a new thread, so the caller returns at once. There is no handle to
        // join or cancel it, and its result arrives only through image_callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = "";
                    // The raw bytes are encoded as they are, without the size checks of the Bitmap
                    // path. Base64.DEFAULT output contains line breaks.
                    String imageData = Base64.encodeToString(image_byteArray, Base64.DEFAULT);
                    // The body is form style, for example
                    // device_info=<123|Android9|R15|1.0>&image_data=<base64 text>.
                    String data = "device_info=" + SKEyeSDK.this.deviceInfo + "&image_data=" + imageData;
                    if ("https://api.sk-ai.com/".startsWith("https")) {
                        response = NetRequest_Post.SendHttpsRequest(SKEyeSDK.this.mApi_key, SKEyeSDK.this.mApi_secret, data, service_name);
                    } else {
                        response = NetRequest_Post.SendHttpRequest(SKEyeSDK.this.mApi_key, SKEyeSDK.this.mApi_secret, data, service_name);
                    }
                    image_callback.recognitionInfo(response);
                    LogByLordelinUtils.loge("Server-Res", response);
                } catch (IOException e) {

                } catch (JSONException e) {

                } catch (NoSuchAlgorithmException e) {

                } catch (KeyManagementException e1) {

                }
            }
        }).start();
    }

    /***
     * 调用url回调接口
     * @param service_name 服务的名称
     * @param image_url url参数
     * @param  image_callback 回调函数
     */
    private void SKEyeSDK_ImageForUnity(final String service_name, final String image_url, final ImageCallback image_callback) {
        // The callback is registered before the thread starts, so it is already the latest one by
        // the time a response can arrive.
        this.imageCallback = image_callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A string that isUrl accepts is sent as an image_url value. Anything else is
                    // passed to BitmapUtils.getDiskBitmap and, if a Bitmap comes back, goes
                    // through the Bitmap overload.
                    if (judgeParaUtils.isUrl(image_url)) {
                        String response = "";
                        // getBytes() uses the platform default charset before Base64 encoding.
                        String data = "device_info=" + SKEyeSDK.this.deviceInfo + "&image_url=" + Base64.encodeToString(image_url.getBytes(), Base64.DEFAULT);
                        if ("https://api.sk-ai.com/".startsWith("https")) {
                            response = NetRequest_Post.SendHttpsRequest(SKEyeSDK.this.mApi_key, SKEyeSDK.this.mApi_secret, data, service_name);
                        } else {
                            response = NetRequest_Post.SendHttpRequest(SKEyeSDK.this.mApi_key, SKEyeSDK.this.mApi_secret, data, service_name);
                        }
                        LogByLordelinUtils.loge("Server-Res", response);
                        image_callback.recognitionInfo(response);
                    }
                    else {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapUtils.getDiskBitmap(image_url);
                            // A null Bitmap is reported through the callback as an invalid URL, so
                            // the caller still gets a result.
                            if (bitmap == null) {
                                image_callback.recognitionInfo(ConstConfig.INVALID_IMAGE_URL_ERROR);
                            } else {
                                // This runs on the worker thread, so the overload's network call
                                // stays off the caller's thread. That overload checks the key and
                                // secret again.
                                String response = SKEyeSDK.this.SKEyeSDK_Image(service_name, bitmap);
                                image_callback.recognitionInfo(response);
                            }
                        } catch (OutOfMemoryError error) {
                            image_callback.recognitionInfo(ConstConfig.REQUEST_ENTITY_TOO_LARGE);
                        }

                    }
                } catch (IOException e) {

                } catch (JSONException e) {

                } catch (NoSuchAlgorithmException e) {

                } catch (KeyManagementException e1) {

                }
            }
        }).start();
    }


    /***
     * 调用图片接口1级接口:图片接口
     * @param service_name 服务
     * @param bitmap 图片
     * @return 识别结果或错误信息
     * @throws IOException
     * @throws JSONException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    private String SKEyeSDK_Image(String service_name, Bitmap bitmap) throws IOException, JSONException, KeyManagementException, NoSuchAlgorithmException {
        // Synchronous: checks the key, secret and image, encodes the bitmap and posts it, then
        // returns either the response or the error string of the first failing step. In the shown
        // code it is only called from the URL worker thread.
        String response = "";
        String judgeRes = judgeParaUtils.judgeApiKeyAndApiSecret(mApi_key, mApi_secret);
        if (!judgeRes.equals(ConstConfig.OK)) {
            response = judgeRes;
        } else {

            judgeRes = judgeParaUtils.judgeImageTagOfImageData(service_name, bitmap);
            if (!judgeRes.equals(ConstConfig.OK)) {
                response = judgeRes;
            } else {

                // There are two size checks. An input that is already too small returns
                // REQUEST_IMAGE_TOO_SMALL, while one that is too small only after getLessBmp
                // returns NO_RECOGNITION_RESULT.
                if (BitmapUtils.judgeBmpIsTooSmall(bitmap)) {
                    return ConstConfig.REQUEST_IMAGE_TOO_SMALL;
                }
                String imageData = "";
                Bitmap lessBmp = BitmapUtils.getLessBmp(bitmap);

                // If getLessBmp returns null, imageData stays empty and the request is still sent
                // with an empty image_data value.
                if (lessBmp != null) {

                    if (BitmapUtils.judgeBmpIsTooSmall(lessBmp)) {
                        return ConstConfig.NO_RECOGNITION_RESULT;
                    }
                    try {
                        imageData = BitmapUtils.bitmapToBase64(lessBmp);
                    } catch (OutOfMemoryError e) {
                        return ConstConfig.REQUEST_ENTITY_TOO_LARGE;
                    }
                }
                String data = "device_info=" + deviceInfo + "&image_data=" + imageData;

                if ("https://api.sk-ai.com/".startsWith("https")) {
                    response = NetRequest_Post.SendHttpsRequest(mApi_key, mApi_secret, data, service_name);

                } else {
                    response = NetRequest_Post.SendHttpRequest(mApi_key, mApi_secret, data, service_name);

                }
                LogByLordelinUtils.loge("Server-Res", response);
            }
        }
        // Holds the validation message if a check failed, otherwise the server response.
        return response;
    }

}
