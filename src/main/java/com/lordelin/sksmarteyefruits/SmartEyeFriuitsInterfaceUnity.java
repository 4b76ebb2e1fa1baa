/*
 * Static bridge that lets a Unity scene run camera-based image recognition through SKSmartEyeSDK
 * and get each result back on GameMain's FruitCallBack. Init creates the SDK and computes the
 * screen ratio. OpenCamera opens camera 0, requests a 640x480 NV21 preview and installs the frame
 * callback. After that, FindNextPicture re-arms recognition each time Unity wants another result,
 * and CloseCamera or Destroy tears everything down. All state lives in static fields shared by
 * these calls and the preview callback.
 */
package com.lordelin.sksmarteyefruits;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.WindowManager;

import com.lordelin.sksmarteyesdk.ImageCallback;
import com.lordelin.sksmarteyesdk.SKSmartEyeSDK;
import com.lordelin.sksmarteyesdk.SKUtils;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class SmartEyeFriuitsInterfaceUnity {
	static Camera mCamera;
	static SKSmartEyeSDK skSmartEyeSDK;
	static int screenRatio = 0;
	static int[] RGBData = null;
	static final String OBJ_NAME = "GameMain";
	static final String FUNC_NAME = "FruitCallBack";
	/**
	 * One-shot gate: it starts true so the first preview frame is recognized, and later frames are
	 * skipped until FindNextPicture sets it again.
	 */
	static boolean takeNextFrame = true;

	// Sent to Unity
	public static void SendMessageToUnity(String msg) {
		UnityPlayer.UnitySendMessage(OBJ_NAME, FUNC_NAME, msg);
	}

	private static Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (takeNextFrame) {
				// Cleared before any work so frames that arrive meanwhile are ignored; only
				// FindNextPicture re-arms it.
				takeNextFrame = false;
				Camera.Size size = mCamera.getParameters().getPreviewSize();
				// Decodes into the shared RGBData buffer, which initCamera sizes from the actual
				// preview size, so OpenCamera must have run first.
				SKUtils.decodeYUV420SP(RGBData, data, size.width, size.height);
				Bitmap rBitmap = Bitmap.createBitmap(RGBData, size.width,
						size.height, Bitmap.Config.RGB_565);
				// Integer division: a 640x480 frame gives 480/640 = 0 and a 1080x1920 portrait
				// screen gives 1. When the values differ, the bitmap is rotated 90 degrees so the
				// frame matches the screen's orientation.
				int imgRatio = rBitmap.getHeight() / rBitmap.getWidth();
				if (screenRatio != imgRatio)
					rBitmap = SKUtils.getRotateBitmap(rBitmap, 90.0f);
				skSmartEyeSDK.pictureRecognition(rBitmap, screenRatio, new ImageCallback() {
					@Override
					public void recognitionInfo(String msg) {
						SendMessageToUnity(msg);
					}
				});
				rBitmap.recycle();
			}

		}
	};

	public static void Init() {
		// Runs only once; later calls keep the existing SDK and ratio until Destroy clears
		// skSmartEyeSDK.
		if (skSmartEyeSDK == null) {
			// 实例化
			skSmartEyeSDK = new SKSmartEyeSDK();

			WindowManager wm = (WindowManager) UnityPlayer.currentActivity
					.getSystemService(Context.WINDOW_SERVICE);

			int screenWidth = wm.getDefaultDisplay().getWidth();
			int screenHeight = wm.getDefaultDisplay().getHeight();
			// Integer ratio, for example 1920/1080 = 1 in portrait and 1080/1920 = 0 in landscape.
			// It is compared with the frame ratio in the callback and passed to
			// pictureRecognition.
			screenRatio = screenHeight / screenWidth;
		}
	}

	public static void OpenCamera() throws IOException {
		mCamera = null;

		try {
			mCamera = Camera.open(0);
			initCamera();
		} catch (Exception e) {
			Log.e("============", "摄像头被占用");
		}

		// If Camera.open failed, mCamera is still null here and the whole process exits.
		if (mCamera == null) {
			Log.e("============", "摄像机为空");
			System.exit(0);
		}
		mCamera.setPreviewCallback(previewCallback);
	}

	// 2.1*初始化camera参数
	private static void initCamera() {
		try {
			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();

				int ot = UnityPlayer.currentActivity.getApplicationContext()
						.getResources().getConfiguration().orientation;

				// Any orientation other than landscape, including undefined, is treated as
				// portrait and rotated 90 degrees.
				if (ot != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");
					mCamera.setDisplayOrientation(90);
					parameters.setRotation(90);

				} else {
					parameters.set("orientation", "landscape");
					mCamera.setDisplayOrientation(0);
					parameters.setRotation(0);
				}

				parameters.setPreviewSize(640, 480);
				SKUtils.printSupportFocusMode(parameters);
				if (parameters.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					parameters
							.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}

				parameters.setPreviewFormat(ImageFormat.NV21);
				mCamera.setParameters(parameters);

				Camera.Size size = mCamera.getParameters().getPreviewSize();
				// The size is read back after setParameters because the device may not use the one
				// requested; the buffer holds one int per pixel.
				RGBData = new int[size.width * size.height];

				mCamera.startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void FindNextPicture() {
		takeNextFrame = true;
	}

	// 2.2* 关闭camera
	public static void CloseCamera() {
		if (mCamera != null) {
			try {
				// The callback is removed before stopping so no frame is delivered to a released
				// camera.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void Destroy() {
		CloseCamera();
		// Clearing the SDK lets a later Init build a new one and recompute screenRatio.
		skSmartEyeSDK = null;
	}
}
