package com.lordelin.skeyesdk.utils;

import android.util.Base64;

/**
 * 类描述：生成SKAI识别云服务需要的签名
 */
public class SignatureTools {

	/**
	 * key=app_key&service_name&timestamp
	 * @param api_key
	 * @param api_secret
	 * @param service_name
	 * @return
	 */
	public static String getSignatureStr(String api_key, String api_secret,
			String service_name){
		//key=app_key&service_name&timestamp
		String plaintextSignatureStr = api_key +"&"+service_name+"&"+ TimeUtils.getTime();
		//对key先做拼接api_secret+plaintextSignatureStr
		String key_signatureStr = api_secret+plaintextSignatureStr;
		//对key生成sha256校验和
		SHA256Encrypt sha256Encrypt = new SHA256Encrypt();
		// Only the hash of secret plus plaintext leaves this method; the secret itself is never in
		// the output.
		String shaStr = sha256Encrypt.bin2hex(key_signatureStr);
		// Result is the hash followed by "key&service_name&timestamp", so the plaintext stays
		// readable after decoding.
		String ciphertextSignatureStr = shaStr + plaintextSignatureStr;
		//对字符串进行base64编码
		String signature = Base64.encodeToString(ciphertextSignatureStr.getBytes(), Base64.DEFAULT);
		// Base64.DEFAULT wraps lines and adds a trailing newline; stripping them gives one
		// unbroken line.
		return signature.replace("\n", "").replace("\r", ""); //去除换行符
	}
}
