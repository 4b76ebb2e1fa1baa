/*
 * Reports whether external storage is in the mounted state, the same test
 * SKRobotFileManager.getSDPath makes before writing logs.
 */
package com.lordelin.skeyesdk.utils;

import android.os.Environment;

public class SdcardUtils {
	public static boolean hasSdcard(){
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if(sdCardExist){
			return true;
		}
		return false;
	}

}
