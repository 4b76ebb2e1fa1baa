/*
 * Runs SKEyeSDK against a RecognitionServer that is started with key-1 and secret-1 before each
 * test and stopped after it; its trust store comes from the javax.net.ssl system properties.
 * Requests run in the background, and getResult later holds either the server's JSON answer or an
 * SDK error JSON, which result() polls for. The tests cover image bytes, URLs and local files,
 * parameter errors, an unreachable server, and the answers for images that are too small or
 * services that are unknown.
 */
package com.lordelin.skeyesdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Build;

import com.lordelin.skeyesdk.utils.LogByLordelinUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.RecognitionServer;

@RunWith(RobolectricTestRunner.class)
public class SKEyeSDKTest {
    private RecognitionServer server;
    private final SKEyeSDK sdk = new SKEyeSDK();

    @Before
    public void start() throws Exception {
        server = new RecognitionServer("key-1", "secret-1", System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
        // The serial and version passed here come back inside device_info. A later init with an
        // empty key makes the following requests fail with the app_key error.
        sdk.SKEyeSDKInit("key-1", "secret-1", "sn-1", "1.0");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each test image is a solid-colour JPEG of the given size.
     */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff20a040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String file(int width, int height) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        Files.write(file.toPath(), jpeg(width, height));
        return file.getPath();
    }

    private String result() throws InterruptedException {
        // Polls every 100 ms for at most 200 rounds, which is 20 s, and returns whatever getResult
        // then holds, which is empty on timeout.
        for (int i = 0; i < 200 && sdk.getResult().isEmpty(); i++) {
            Thread.sleep(100);
        }
        return sdk.getResult();
    }

    @Test
    public void bytesAreSentAsImageDataAndTheAnswerComesBack() throws Exception {
        byte[] image = jpeg(640, 480);
        sdk.SKEyeSDK_Image("fruits", image);
        JSONObject answer = new JSONObject(result());
        assertEquals(0, answer.getInt("error_code"));
        assertEquals("fruits", answer.getString("service"));
        // device_info is the serial, the Android release, the model and the version from init,
        // joined by | inside angle brackets.
        assertEquals("<sn-1|Android" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|1.0>", answer.getString("device_info"));
        // The bytes are uploaded unchanged: the server counts exactly as many as the JPEG has.
        assertEquals(image.length, answer.getInt("image_bytes"));
    }

    @Test
    public void missingBytesOrKeyEndTheCallWithTheirError() throws Exception {
        sdk.SKEyeSDK_Image("fruits", (byte[]) null);
        // A null array fails at once with no network call, so getResult is read without waiting.
        assertEquals("{\"error_code\": 10014,\"error_msg\": \"PARAMETER_EMPTY_ERROR:<image_byteArray>\"}", sdk.getResult());
        sdk.SKEyeSDKInit("", "secret-1", "sn-1", "1.0");
        sdk.SKEyeSDK_Image("fruits", jpeg(640, 480));
        // This is a fixed wait rather than result(), because getResult still holds the previous
        // error and so is not empty.
        Thread.sleep(1000);
        assertEquals("{\"error_code\": 10014,\"error_msg\": \"PARAMETER_EMPTY_ERROR:<app_key>\"}", sdk.getResult());
        sdk.SKEyeSDK_Image("objects", "https://img.example/apple.jpg");
        Thread.sleep(1000);
        assertEquals("{\"error_code\": 10014,\"error_msg\": \"PARAMETER_EMPTY_ERROR:<app_key>\"}", sdk.getResult());
    }

    @Test
    public void aServerThatCannotBeReachedGivesANetworkError() throws Exception {
        server.stop();
        sdk.SKEyeSDK_Image("fruits", jpeg(640, 480));
        // With the server stopped the connection fails, and the SDK reports any such failure as
        // NETWORK_REQUEST_TIMEOUT.
        assertEquals("{\"error_code\": 10002,\"error_msg\": \"NETWORK_REQUEST_TIMEOUT\"}", result());
        sdk.SKEyeSDK_Image("objects", "https://img.example/apple.jpg");
        assertEquals("{\"error_code\": 10002,\"error_msg\": \"NETWORK_REQUEST_TIMEOUT\"}", result());
    }

    @Test
    public void eachRequestSendsItsOwnImageAndService() throws Exception {
        byte[] first = jpeg(640, 480);
        byte[] second = jpeg(320, 240);
        sdk.SKEyeSDK_Image("fruits", first);
        sdk.SKEyeSDK_Image("objects", second);
        // The server's answer to the first request names its service and its image's size.
        boolean sent = false;
        // Waits up to 10 s for the logged answer. The second request can overwrite getResult, so
        // the log is searched instead.
        for (int i = 0; i < 100 && !sent; i++) {
            Thread.sleep(100);
            sent = ShadowLog.getLogsForTag(LogByLordelinUtils.TAG).stream().anyMatch(item -> item.msg.contains(
                    "\"service\": \"fruits\"") && item.msg.contains("\"image_bytes\": " + first.length + ","));
        }
        assertTrue(sent);
    }

    @Test
    public void urlIsSentAsImageUrl() throws Exception {
        sdk.SKEyeSDK_Image("objects", "https://img.example/apple.jpg");
        JSONObject answer = new JSONObject(result());
        assertEquals("objects", answer.getString("service"));
        assertEquals("https://img.example/apple.jpg", answer.getString("image_url"));
    }

    @Test
    public void localFileIsReducedAndSentAsImageData() throws Exception {
        sdk.SKEyeSDK_Image("fruits", file(2048, 1536));
        JSONObject answer = new JSONObject(result());
        // 2048x1536 is scaled by 1024/2048 = 0.5 to 1024x768 before upload, keeping its aspect
        // ratio.
        assertEquals(1024, answer.getInt("image_width"));
        assertEquals(768, answer.getInt("image_height"));
    }

    @Test
    public void localFileAndServiceErrors() throws Exception {
        sdk.SKEyeSDK_Image("fruits", "/no/such/picture.jpg");
        assertEquals("{\"error_code\": 10013,\"error_msg\": \"INVALID_IMAGE_URL_ERROR\"}", result());
        sdk.SKEyeSDK_Image("fruits", file(60, 60));
        // A 60x60 image has sides below the 100-pixel minimum.
        assertEquals("{\"error_code\": 10008,\"error_msg\": \"REQUEST_IMAGE_TOO_SMALL\"}", result());
        sdk.SKEyeSDK_Image("fruits", file(2400, 150));
        // 2400x150 passes the too-small check, since both sides are at least 100, so this error
        // comes back from the service instead.
        assertEquals("{\"error_code\": 10019,\"error_msg\": \"NO_RECOGNITION_RESULT\"}", result());
        sdk.SKEyeSDK_Image("cars", "https://img.example/car.jpg");
        assertEquals("{\"error_code\": 10020,\"error_msg\": \"API_NOT_FOUND\"}", result());
    }
}
