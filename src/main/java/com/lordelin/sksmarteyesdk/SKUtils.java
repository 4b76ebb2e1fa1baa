package com.lordelin.sksmarteyesdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import com.lordelin.skeyesdk.utils.SdcardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frame handling for SKSmartEyeSDK and the camera bridge.
 */
public class SKUtils {
    private static final String TAG = "SKUtils";
    /**
     * Frames are recognised with their shorter side at this size; smaller frames are refused.
     */
    private static final int OK_SIDE = 480;

    /**
     * NV21 (a Y plane, then interleaved V and U for each 2x2 block) to ARGB, into rgb.
     */
    public static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int yp = j * width + i;
                int y = Math.max(0, (0xff & yuv420sp[yp]) - 16);
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value));
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void printSupportFocusMode(Camera.Parameters parameters) {
        Log.i(TAG, "supported focus modes: " + parameters.getSupportedFocusModes());
    }

    /**
     * A JPEG copy of the bitmap on external storage, as name.jpg; nothing where storage is not
     * mounted.
     */
    public static void saveMyBitmap(Bitmap bitmap, String name) {
        if (!SdcardUtils.hasSdcard()) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "saveMyBitmap: " + e.getMessage());
        }
    }

    public static int getByteCount(Bitmap bitmap) {
        int count = bitmap.getByteCount();
        Log.i(TAG, "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " bytes: " + count);
        return count;
    }

    public static boolean imgIsOk(Bitmap bitmap) {
        return bitmap.getWidth() >= OK_SIDE && bitmap.getHeight() >= OK_SIDE;
    }

    /**
     * The frame scaled so that its shorter side is OK_SIDE.
     */
    public static Bitmap getOkBmp(Bitmap bitmap) {
        float scale = (float) OK_SIDE / Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * A width by height copy scaled down n times and back up: the blurred copy of the frame.
     */
    public static Bitmap getOkBmp(Bitmap bitmap, int width, int height, int n) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / n), Math.max(1, height / n), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
