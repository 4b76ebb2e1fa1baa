/*
 * Holds the string keys, service names, JSON error payloads and request codes that the SDK shares.
 * Each error payload is a complete JSON object except the argument-parse and empty-parameter
 * prefixes. Those two stop after '<' so judgeParaUtils can append a field name and '>"}' to close
 * them. For example, an empty app key gives PARAMETER_EMPTY_ERROR + "app_key" + '>"}'.
 */
package com.lordelin.skeyesdk.utils;

/**
 * 类描述：定义SKEyeSDK使用的一些常量
 */
public class ConstConfig {

	/**
	 * Success sentinel: every String-returning check in judgeParaUtils returns this when all its
	 * tests pass, so callers compare against it instead of parsing JSON.
	 */
	public static final String OK = "OK";

	public static final String BITMAP = "bitmap";
	public static final String IMAGE_BYTEARRAY = "image_byteArray";

	/**
	 * Parameter names; several are appended inside the open error prefixes to say which input was
	 * empty.
	 */
	public static final String SERVICE_NAME = "service_name";
	public static final String APP_KEY = "app_key";
	public static final String APP_SECRET = "api_secret";
	public static final String DEVICE_INFO = "device_info";

    public static final String IMAGE_URL = "image_url";
	public static final String IMAGE_URL1 = "image_url1";
	public static final String IMAGE_URL2 = "image_url2";

	public static final String IMAGE_YUVDATA = "image_YUVData";
	public static final String IMAGE_WIDTH = "image_width";
	public static final String IMAGE_HEIGHT = "image_height";


    public static final String IMAGE_DATA = "image_data";





	/**
	 * SKEyeSDK使用的API名字
	 * "objects":通用物体API，"fruits":果蔬API
	 */
	public static final String SKEyeSDK_SERVICE_NAME = "SKEyeSDK_SERVICE_NAME";
	/**
	 * These are the only two values service_nameIsOK accepts, and the match is exact and
	 * case-sensitive.
	 */
	public static final String SKEyeSDK_SERVICE_NAME_OBJECT = "objects";
	public static final String SKEyeSDK_SERVICE_NAME_FRUITS = "fruits";

	/**
	 * SKEyeSDK版本名称
	 */
	public static final String SKEyeSDK_VERSION = "Va1.0.0";

	/**
	 * SKEyeSDK服务地址
	 */
	public static final String API_SKEYESDK = "https://api.vision-service.example/";

	/**
	 * 请求超时
	 */
	public static final String NETWORK_REQUEST_TIMEOUT = "{\"error_code\": 10002,\"error_msg\": \"NETWORK_REQUEST_TIMEOUT\"}";

	/**
	 * 远程url返回的图片太大
	 */
	public static final String REQUEST_ENTITY_TOO_LARGE = "{\"error_code\": 10009,\"error_msg\": \"REQUEST_ENTITY_TOO_LARGE\"}";
	/**
	 * requestImageTooSmall 请求的图片太小
	 */
	public static final String REQUEST_IMAGE_TOO_SMALL = "{\"error_code\": 10008,\"error_msg\": \"REQUEST_IMAGE_TOO_SMALL\"}";
	/**
	 * api不存在 Api错误，SDK接口API名字拼写错误
	 */
	public static final String API_NOT_FOUND = "{\"error_code\": 10020,\"error_msg\": \"API_NOT_FOUND\"}";
	/**
	 * arguments parse error 参数解析错误
	 */
	public static final String ARGUMENTS_PARSE_ERROR = "{\"error_code\": 10006,\"error_msg\": \"ARGUMENTS_PARSE_ERROR:<";
	/**
	 * 图片的URL地址InValid,URL图片地址错误，查看网络状态或者远程服务器
	 */
	public static final String INVALID_IMAGE_URL_ERROR = "{\"error_code\": 10013,\"error_msg\": \"INVALID_IMAGE_URL_ERROR\"}";
	/**
	 * 参数是空的错误---将传进来的参数放到后面
	 */
	public static final String PARAMETER_EMPTY_ERROR = "{\"error_code\": 10014,\"error_msg\": \"PARAMETER_EMPTY_ERROR:<";
    /**
     * 没有识别结果
     */
    public static final String NO_RECOGNITION_RESULT = "{\"error_code\": 10019,\"error_msg\": \"NO_RECOGNITION_RESULT\"}";

	/**
	 * 访问相机相册时的请求码
	 */
	public static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Distinct values so results from the gallery, the camera and the crop step can be told apart.
	 */
	public static final int PHOTO_REQUEST_LOCALGALLERY = 1;
	public static final int PHOTO_REQUEST_SYSTEMCAREMA = 2;

}
