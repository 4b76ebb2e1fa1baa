package com.lordelin.sksmarteyefruits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.jaldemex.bbxiaodangjia.GameHost;
import com.lordelin.sksmarteyesdk.SKSmartEyeSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class SmartEyeFriuitsInterfaceUnityTest {

    /** A 640x480 NV21 frame: squares of size 'square' (0 for one flat grey), shifted by 'shift'. */
    private static byte[] frame(int square, int shift) {
        // NV21 is a full-size luma plane followed by a half-size plane of interleaved chroma, so
        // 640*480 bytes plus half that again, 460800 in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            int x = i % 640 + shift;
            int y = i / 640;
            // With square 8 and shift 0, pixel (9, 0) lies in square (1, 0), whose sum is odd, so
            // it is bright (200); a shift of 4 moves every edge half a square, so frames with
            // different shifts differ.
            nv21[i] = (byte) (square == 0 || (x / square + y / square) % 2 == 0 ? 60 : 200);
        }
        for (int i = 640 * 480; i < nv21.length; i++) {
            // The chroma bytes alternate between two constant values; only luma carries the
            // pattern.
            nv21[i] = (byte) (i % 2 == 0 ? 110 : 90);
        }
        return nv21;
    }

    /** What Unity gets for each frame, with FindNextPicture after each answer. */
    private static List<String> show(byte[]... frames) {
        List<String> answers = new ArrayList<>();
        for (byte[] frame : frames) {
            // Counts the messages first so that only an answer produced by this frame is picked
            // up; a frame that produces no answer is recorded as null.
            int before = GameHost.messages().size();
            shadowOf(SmartEyeFriuitsInterfaceUnity.mCamera).invokePreviewCallback(frame);
            List<String> messages = GameHost.messages();
            answers.add(messages.size() > before ? messages.get(before).substring("GameMain FruitCallBack ".length()) : null);
            // FindNextPicture is called after every frame, as the game does after handling an
            // answer, so that the next frame is judged.
            SmartEyeFriuitsInterfaceUnity.FindNextPicture();
        }
        return answers;
    }

    @Test
    public void cameraFramesAreJudgedAndASteadySceneIsUploaded() throws Exception {
        UploadServer server = new UploadServer("ExampleUser[ExampleCompany]", "YOUR_PASSWORD");
        try {
            GameHost.launch();
            SmartEyeFriuitsInterfaceUnity.Init();
            SmartEyeFriuitsInterfaceUnity.OpenCamera();
            byte[] scene = frame(8, 0);
            // The first frame is a new scene; the fifth one that matches it is uploaded.
            assertEquals(List.of("", "", "", "", ""), show(scene, scene, scene, scene, scene, scene).subList(0, 5));
            // The upload runs in the background, so this polls for up to 20 seconds (200 times 100
            // ms) until the server has counted it.
            for (int i = 0; i < 200 && server.getUploads() == 0; i++) {
                Thread.sleep(100);
            }
            // An extra wait lets the answer to the upload reach GameHost after the server has
            // counted it.
            Thread.sleep(500);
            List<String> messages = GameHost.messages();
            // The server's reply reaches Unity unchanged; the 640x480 frame arrives as 480x640, so
            // the image is turned before it is uploaded.
            assertEquals("GameMain FruitCallBack green|480x640", messages.get(messages.size() - 1));
            assertEquals(1, server.getUploads());

            byte[] flat = frame(0, 0);
            // A flat grey frame has no edges, so after five empty answers the sixth reports
            // Blurred Images, and nothing is uploaded.
            assertEquals(List.of("", "", "", "", "", "Blurred Images"), show(flat, flat, flat, flat, flat, flat));
            // Frames that alternate between two shifts never match each other, so the scene never
            // counts as steady and the upload count stays at one.
            assertEquals(List.of("", "", "", "", "", ""), show(frame(8, 0), frame(8, 4), frame(8, 0), frame(8, 4), frame(8, 0), frame(8, 4)));
            assertEquals(1, server.getUploads());

            List<String> small = new ArrayList<>();
            // Calls the SDK directly with a 640x320 bitmap; a height below 480 is refused through
            // the callback with this message.
            SmartEyeFriuitsInterfaceUnity.skSmartEyeSDK.pictureRecognition(
                    Bitmap.createBitmap(640, 320, Bitmap.Config.RGB_565), 1, small::add);
            assertEquals(List.of("Width height less than 480"), small);

            // An upload that cannot reach the server still answers Unity.
            server.stop();
            // With the server stopped, the same steady scene triggers an upload that cannot
            // connect.
            show(scene, scene, scene, scene, scene, scene);
            // Polls for up to 10 seconds for the failure answer ?|NULL.
            for (int i = 0; i < 100 && !GameHost.messages().get(GameHost.messages().size() - 1).endsWith("?|NULL"); i++) {
                Thread.sleep(100);
            }
            assertEquals("GameMain FruitCallBack ?|NULL", GameHost.messages().get(GameHost.messages().size() - 1));

            // Keeps the old camera so that its preview callback can still be invoked after
            // CloseCamera; no new message may follow.
            Camera camera = SmartEyeFriuitsInterfaceUnity.mCamera;
            SmartEyeFriuitsInterfaceUnity.CloseCamera();
            int before = GameHost.messages().size();
            shadowOf(camera).invokePreviewCallback(scene);
            assertEquals(before, GameHost.messages().size());

            SKSmartEyeSDK first = SmartEyeFriuitsInterfaceUnity.skSmartEyeSDK;
            SmartEyeFriuitsInterfaceUnity.Destroy();
            SmartEyeFriuitsInterfaceUnity.Init();
            // Destroy followed by Init must build a new SDK object rather than reuse the old one.
            assertNotSame(first, SmartEyeFriuitsInterfaceUnity.skSmartEyeSDK);
        } finally {
            // Destroy and stop run even when an assertion fails, so the static bridge state and
            // the fixed port 15173 are freed for later tests.
            SmartEyeFriuitsInterfaceUnity.Destroy();
            server.stop();
        }
    }
}
