package com.lordelin.skeyesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 类描述：识别接口使用的图片处理
 */
public class BitmapUtils {
	/**
	 * Images with a side shorter than this are too small to recognise.
	 */
	private static final int MIN_SIDE = 100;
	/**
	 * The longer side of the copy that is uploaded.
	 */
	private static final int MAX_UPLOAD_SIDE = 1024;
	private static final int JPEG_QUALITY = 80;

	/**
	 * The image at path, or null where the file is missing or is not an image.
	 */
	public static Bitmap getDiskBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static boolean judgeBmpIsTooSmall(Bitmap bitmap) {
		return bitmap.getWidth() < MIN_SIDE || bitmap.getHeight() < MIN_SIDE;
	}

	/**
	 * A copy whose longer side is at most MAX_UPLOAD_SIDE, keeping the aspect ratio.
	 */
	public static Bitmap getLessBmp(Bitmap bitmap) {
		float scale = Math.min(1f, (float) MAX_UPLOAD_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
