/*
 * Returns the current Unix time in whole seconds as a decimal string, dropping the milliseconds;
 * SignatureTools puts it into the signed text.
 */
package com.lordelin.skeyesdk.utils;

/**
 * 类描述：返回时间---距离1970年1月1日的时间差以秒为单位
 */
public class TimeUtils {

	public static String getTime() {
		long time = System.currentTimeMillis() / 1000;
		String timeStr = String.valueOf(time);
		return timeStr;
	}
}
