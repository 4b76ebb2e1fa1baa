/*
 * Validates request inputs before a recognition call and reports problems as JSON error strings
 * from ConstConfig. Each judge method tests its arguments in order and returns on the first
 * failure, so only one error is reported. When every test passes it returns ConstConfig.OK.
 * Empty-parameter and parse errors are built by appending the key name and '>"}' to an open
 * prefix, which closes the JSON object.
 */
package com.lordelin.skeyesdk.utils;

import android.graphics.Bitmap;

/**
 * 类描述：判断网络请求接口中使用的参数是否是合法的
 */
public class judgeParaUtils {
    /**
     * Only the prefix is tested, so "https" and any other string starting with "http" passes; url
     * must not be null.
     */
    public static boolean isUrl(String url) {
        return url.startsWith("http");
    }

    /**
     * service_name must be non-null; it is compared exactly against the two known names.
     */
    public static boolean service_nameIsOK(String service_name) {
        return service_name.equals(ConstConfig.SKEyeSDK_SERVICE_NAME_OBJECT) || service_name.equals(ConstConfig.SKEyeSDK_SERVICE_NAME_FRUITS);
    }

    /**
     * 判断参数-api_key和api_secret是否可用
     *
     * @param api_key
     * @param api_secret
     * @return
     */
    public static String judgeApiKeyAndApiSecret(String api_key, String api_secret) {
        // The key is tested before the secret, so when both are empty only the app_key error comes
        // back.
        if (api_key == null || api_key.equals("")) {
            return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.APP_KEY + ">\"}";
        }
        if (api_secret == null || api_secret.equals("")) {
            return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.APP_SECRET + ">\"}";
        }
        return ConstConfig.OK;
    }

    /**
     * 判断hashmap中image_Url传过来的参数是否可用
     *
     * @param service_name
     * @param image_url
     * @return
     */
    public static String judgeImageTagOfImageUrl(String service_name, String image_url) {
        if (service_name == null || service_name.equals("")) {
            return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.SERVICE_NAME + ">\"}";
        }
        if (image_url == null || image_url.equals("")) {
            return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.IMAGE_URL + ">\"}";
        }
        return ConstConfig.OK;
    }

    /**
     * 判断hashmap中bitmap传过来的参数是否可用
     *
     * @param service_name
     * @param bitmap
     * @return
     */
    public static String judgeImageTagOfImageData(String service_name, Bitmap bitmap) {
        if (service_name == null || service_name.equals("")) {
            return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.SERVICE_NAME + ">\"}";
        }
        if (bitmap == null) {
            return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.BITMAP + ">\"}";
        }
        return ConstConfig.OK;
    }

	/**
	 * 判断hashmap中YUV数据传过来的参数是否可用
	 * 
	 * @param service_name
	 * @param image_YUVData
	 * @param image_width
	 * @param image_height
	 * @return
	 */
	public static String judgeImageTagOfYuv(String service_name,
			byte[] image_YUVData, int image_width, int image_height) {
		if (service_name == null || service_name.equals("")) {
			return ConstConfig.PARAMETER_EMPTY_ERROR + ConstConfig.SERVICE_NAME
					+ ">\"}";
		}
		if (image_YUVData == null) {
			return ConstConfig.PARAMETER_EMPTY_ERROR
					+ ConstConfig.IMAGE_YUVDATA + ">\"}";
		}
		// A non-null array of length zero gets the same empty-parameter error as a null one.
		if (image_YUVData.length <= 0) {
			return ConstConfig.PARAMETER_EMPTY_ERROR
					+ ConstConfig.IMAGE_YUVDATA + ">\"}";
		}
		// Width and height use the parse-error prefix instead, and zero passes because only
		// negative values are rejected. For example, width -1 gives ARGUMENTS_PARSE_ERROR +
		// "image_width" + '>"}'.
		if (image_width < 0) {
			return ConstConfig.ARGUMENTS_PARSE_ERROR + ConstConfig.IMAGE_WIDTH
					+ ">\"}";
		}

		if (image_height < 0) {
			return ConstConfig.ARGUMENTS_PARSE_ERROR + ConstConfig.IMAGE_HEIGHT
					+ ">\"}";
		}
		return ConstConfig.OK;
	}
}
