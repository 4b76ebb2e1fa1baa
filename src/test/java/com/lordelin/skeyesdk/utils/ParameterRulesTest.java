/*
 * Robolectric tests that pin down the SDK's request rules: the shape of the Base64 signature built
 * by SignatureTools, and the order and exact JSON error strings of the parameter checks in
 * judgeParaUtils. Each check answers "OK" or an error JSON that names the first parameter that
 * fails, so the expected strings are compared whole.
 */
package com.lordelin.skeyesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParameterRulesTest {

    /**
     * Builds the exact text of an empty-parameter error, code 10014, with the parameter name in
     * angle brackets; the comparisons are whole-string, so the spacing must match.
     */
    private static String empty(String name) {
        return "{\"error_code\": 10014,\"error_msg\": \"PARAMETER_EMPTY_ERROR:<" + name + ">\"}";
    }

    @Test
    public void signatureIsTheHashOfSecretAndPlaintextThenThePlaintext() throws Exception {
        // Seconds, not milliseconds: the timestamp at the end of the plaintext must fall inside
        // this window, which is taken around the call.
        long before = System.currentTimeMillis() / 1000;
        String signature = SignatureTools.getSignatureStr("key1", "secret1", "fruits");
        // A line break would come from Base64 line wrapping; the signature must be a single
        // unbroken token.
        assertFalse(signature.contains("\n"));
        String decoded = new String(Base64.decode(signature, Base64.DEFAULT), StandardCharsets.UTF_8);
        // The first 64 characters are the SHA-256 digest as lowercase hex (32 bytes, two
        // characters each), and everything after them is the plaintext key&service&timestamp.
        String plaintext = decoded.substring(64);
        assertTrue(plaintext, plaintext.startsWith("key1&fruits&"));
        long timestamp = Long.parseLong(plaintext.substring("key1&fruits&".length()));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        StringBuilder hex = new StringBuilder();
        // Recomputes the digest over the secret followed by the plaintext, so the secret is
        // covered by the hash without appearing in the plaintext.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(("secret1" + plaintext).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), decoded.substring(0, 64));
    }

    @Test
    public void keyIsCheckedBeforeSecret() {
        // Empty and null both count as missing; when both values are missing only app_key is
        // reported, which shows the key is checked first.
        assertEquals(empty("app_key"), judgeParaUtils.judgeApiKeyAndApiSecret("", ""));
        assertEquals(empty("app_key"), judgeParaUtils.judgeApiKeyAndApiSecret(null, "s"));
        assertEquals(empty("api_secret"), judgeParaUtils.judgeApiKeyAndApiSecret("k", null));
        assertEquals("OK", judgeParaUtils.judgeApiKeyAndApiSecret("k", "s"));
    }

    @Test
    public void imageParametersNeedAServiceAndAnImage() {
        assertEquals(empty("service_name"), judgeParaUtils.judgeImageTagOfImageUrl("", "http://a"));
        assertEquals(empty("image_url"), judgeParaUtils.judgeImageTagOfImageUrl("fruits", ""));
        // The service name is not checked against the known list here, and a local path is
        // accepted as an image url.
        assertEquals("OK", judgeParaUtils.judgeImageTagOfImageUrl("anything", "/sdcard/a.jpg"));
        assertEquals(empty("service_name"), judgeParaUtils.judgeImageTagOfImageData(null, null));
        assertEquals(empty("bitmap"), judgeParaUtils.judgeImageTagOfImageData("fruits", null));
        // A 1x1 bitmap is enough, since only its presence is checked, not its size.
        assertEquals("OK", judgeParaUtils.judgeImageTagOfImageData("fruits", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void yuvNeedsDataAndSizesThatAreNotNegative() {
        // An empty array fails the same way as null.
        assertEquals(empty("image_YUVData"), judgeParaUtils.judgeImageTagOfYuv("fruits", new byte[0], 1, 1));
        assertEquals(empty("image_YUVData"), judgeParaUtils.judgeImageTagOfYuv("fruits", null, 1, 1));
        // Negative sizes give a different code, 10006; width is checked before height, and zero
        // passes both checks, as the last case shows.
        assertEquals("{\"error_code\": 10006,\"error_msg\": \"ARGUMENTS_PARSE_ERROR:<image_width>\"}",
                judgeParaUtils.judgeImageTagOfYuv("fruits", new byte[1], -1, 1));
        assertEquals("{\"error_code\": 10006,\"error_msg\": \"ARGUMENTS_PARSE_ERROR:<image_height>\"}",
                judgeParaUtils.judgeImageTagOfYuv("fruits", new byte[1], 0, -1));
        assertEquals("OK", judgeParaUtils.judgeImageTagOfYuv("fruits", new byte[1], 0, 0));
    }

    @Test
    public void onlyObjectsAndFruitsAreServicesAndUrlsStartWithHttp() {
        // Names are matched case-sensitively, so "Fruits" fails.
        assertTrue(judgeParaUtils.service_nameIsOK("objects"));
        assertTrue(judgeParaUtils.service_nameIsOK("fruits"));
        assertFalse(judgeParaUtils.service_nameIsOK("Fruits"));
        assertTrue(judgeParaUtils.isUrl("https://a/b.jpg"));
        // isUrl looks at the start of the string: a path that merely contains http is not a url.
        assertFalse(judgeParaUtils.isUrl("/sdcard/http.jpg"));
    }
}
