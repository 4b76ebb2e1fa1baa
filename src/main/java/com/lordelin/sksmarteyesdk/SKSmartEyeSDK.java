/*
 * Checks camera frames with the native judgeImage call and uploads a frame to a server after a run
 * of similar frames. pictureRecognition rotates and normalizes the bitmap through SKUtils,
 * flattens it and a second copy into byte arrays, and acts on the native verdict. Static counters
 * for blurred and similar verdicts persist across calls and instances, so the sequence of frames
 * decides when an upload or a "Blurred Images" message happens. Uploads run on an UploadThread,
 * and the server reply reaches the ImageCallback from that thread.
 */
package com.lordelin.sksmarteyesdk;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class SKSmartEyeSDK {
    private static final String TAG = "SKSmartEyeSDK:";
    private static String msg = "";
    /**
     * Holds the last server reply, written from the upload thread.
     */
    private static String serverResult = "";
    /**
     * Both counters are static, shared by all instances, and not synchronized.
     */
    private static int similarNum = 0;
    private static int blurredNum = 0;

    static {
        // Runs once when the class initializes; if the library cannot be loaded, loadLibrary
        // throws and judgeImage cannot be used.
        System.loadLibrary("SKSmartEyeSDK");
    }
    /**
     * 该方法为sdk对外提供的入口，由于sdk本身不提供图片获取的接口，
     * 所以您需要将获取的图片传入该方法进行识别，并获得识别后的
     * 结果（包括图片的识别情况以及上传图片之后服务器的返回结果）。
     * 如果传入图片的长宽比与屏幕的长宽比不一致，图片会被旋转90度。
     *
     * @param rBitmap
     *            传入的图片对象。
     * @param screenRatio
     *            屏幕对象的长宽比。
     * @param imageCallback
     *            SDK向外提供的回调接口，
     *            img的识别结果和服务器返回结果通过接口传回给用户。
     */
    public void pictureRecognition(Bitmap rBitmap, int screenRatio, final ImageCallback imageCallback) {
        // A null bitmap returns without calling the callback.
        if (null != rBitmap) {
            SKUtils.saveMyBitmap(rBitmap,"test");
            SKUtils.getByteCount(rBitmap);
            if (SKUtils.imgIsOk(rBitmap)) {
                // Integer division truncates the ratio: a 1080x1920 (width x height) frame gives
                // 1, and a 1920x1080 one gives 0.
                int imgRatio = rBitmap.getHeight() / rBitmap.getWidth();
                if (screenRatio != imgRatio) {
                    rBitmap = SKUtils.getRotateBitmap(rBitmap, 90);
                }
                // Pixels are read after rotation and normalization, so all later widths and
                // heights refer to the processed bitmap.
                rBitmap = SKUtils.getOkBmp(rBitmap);
                int[] pixels = new int[rBitmap.getWidth()
                        * rBitmap.getHeight()];
                rBitmap.getPixels(pixels, 0, rBitmap.getWidth(), 0, 0,
                        rBitmap.getWidth(), rBitmap.getHeight());
                byte[] rgbapixels = new byte[rBitmap.getWidth()
                        * rBitmap.getHeight() * 4];
                int count = 0;
                for (int j = 0; j < rBitmap.getWidth()
                        * rBitmap.getHeight(); j++) {
                    // getPixels returns ARGB ints, and the bytes are written low byte first; for
                    // example, 0xFF102030 becomes 0x30, 0x20, 0x10, 0xFF.
                    rgbapixels[count++] = (byte) (pixels[j] & 0xff);
                    rgbapixels[count++] = (byte) ((pixels[j] >> 8) & 0xff);
                    rgbapixels[count++] = (byte) ((pixels[j] >> 16) & 0xff);
                    rgbapixels[count++] = (byte) ((pixels[j] >> 24) & 0xff);
                }

                // A second bitmap of the same width and height, from the getOkBmp overload with an
                // extra argument 8, is flattened the same way and passed to judgeImage with the
                // first.
                final Bitmap copyBitmap = SKUtils.getOkBmp(rBitmap,
                        rBitmap.getWidth(), rBitmap.getHeight(), 8);
                int[] pixelsCopy = new int[copyBitmap.getWidth()
                        * copyBitmap.getHeight()];
                copyBitmap.getPixels(pixelsCopy, 0, copyBitmap.getWidth(), 0,
                        0, copyBitmap.getWidth(), copyBitmap.getHeight());
                byte[] rgbapixelsCopy = new byte[copyBitmap.getWidth()
                        * copyBitmap.getHeight() * 4];
                int countCopy = 0;
                for (int j = 0; j < copyBitmap.getWidth()
                        * copyBitmap.getHeight(); j++) {
                    rgbapixelsCopy[countCopy++] = (byte) (pixelsCopy[j] & 0xff);
                    rgbapixelsCopy[countCopy++] = (byte) ((pixelsCopy[j] >> 8) & 0xff);
                    rgbapixelsCopy[countCopy++] = (byte) ((pixelsCopy[j] >> 16) & 0xff);
                    rgbapixelsCopy[countCopy++] = (byte) ((pixelsCopy[j] >> 24) & 0xff);
                }

                // Only the dimensions of rBitmap are passed. Verdicts 2, 5 and 6 are handled
                // below, and any other value calls no callback.
                int res = judgeImage(rgbapixels, rBitmap.getWidth(),
                        rBitmap.getHeight(), rgbapixelsCopy);
                // A blurred verdict resets the similar count. Five blurred frames in a row each
                // report "", and the sixth reports "Blurred Images" and resets the count.
                if(res == 2){
                    similarNum = 0;
                    blurredNum++;
                    if(blurredNum < 6){
                        imageCallback.recognitionInfo("");
                        return;
                    }
                    blurredNum = 0;
                    imageCallback.recognitionInfo("Blurred Images");
                }

                // Counts similar frames, uploading on the 5th, 10th, 20th, 30th and so on, and
                // reporting "" otherwise. Only a blurred verdict resets this count, and an upload
                // frame gets no "" because the server reply comes later.
                if (res == 5) {
                    blurredNum = 0;
                    similarNum++;
                    if (similarNum == 5) {
                        sendImg2Server(rBitmap,copyBitmap,imageCallback);
                    }else{
                        if (similarNum!=0 && similarNum % 10 == 0) {
                            sendImg2Server(rBitmap,copyBitmap,imageCallback);
                        } else {
                            imageCallback.recognitionInfo("");
                            return;
                        }
                    }
                }

                // Reports "" and leaves both counters unchanged.
                if(res == 6){
                    imageCallback.recognitionInfo("");
                }
            } else {
                // Reported when SKUtils.imgIsOk rejects the bitmap.
                imageCallback.recognitionInfo("Width height less than 480");
            }
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 70. The buffered stream is flushed and closed
     * before toByteArray so that no buffered bytes are lost.
     */
    private void sendImg2Server(Bitmap rBitmap,Bitmap copyBitmap, final ImageCallback imageCallback) {
        ByteArrayOutputStream rbaos;
        try {
            rbaos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(rbaos);
            rBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            bos.flush();
            bos.close();
            // 发送图片的jpeg数据到服务器
            sendJpeg2Server(rbaos.toByteArray(), new UploadCallback() {
                @Override
                public void sendMessage2UIThread(String message) {
                    // Runs on the upload thread, not the caller's thread.
                    serverResult = message;
                    imageCallback.recognitionInfo(message);
                }
            });
            rbaos.close();
            rBitmap.recycle();
            copyBitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public native int judgeImage(byte[] rgbaPixels, int width, int height,
                                 byte[] rgbaPixelsCopy);

    public void sendJpeg2Server(byte[] data, final UploadCallback CallbackInterface){
        // Base64.DEFAULT breaks lines every 76 characters. The text prefix and the encoded image
        // are joined into one byte array, so the prefix 50 bytes plus 1000 encoded bytes makes
        // 1050 bytes.
        byte[] base64data = Base64.encode(data,Base64.DEFAULT);
        String userpwd = "name=ExampleUser[ExampleCompany]&pwd=YOUR_PASSWORD&Image=";
        byte[] buser = userpwd.getBytes();
        byte[] sData = new byte[buser.length + base64data.length];
        System.arraycopy(buser,0,sData,0,buser.length);
        System.arraycopy(base64data,0,sData,buser.length,base64data.length);
        // An empty map, so FileUploadRequest writes no text parts.
        HashMap<String, String> mParams = new HashMap<String, String>();
        byte[][] dataes = new byte[1][sData.length];
        dataes[0] = sData;
        // Each call starts a new thread, with no limit on how many uploads run at once.
        new UploadThread("http://upload.example:15173", mParams, dataes,
                CallbackInterface).start();
    }
}
