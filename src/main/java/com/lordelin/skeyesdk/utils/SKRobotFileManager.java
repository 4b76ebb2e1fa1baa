/*
 * Appends timestamped lines to per-day log files in a folder under the external storage root.
 * LogToFile is the only entry point. It resolves the folder and makes sure the singleton exists,
 * because that sets the formatter and the date prefix. It then creates the file, trims the folder
 * if it grew past LOG_MAX_SIZE, and appends. The file name is the yyyyMMdd date taken when the
 * singleton was first built followed by loggerName, so it stays the same for the life of the
 * process, even across midnight.
 */
package com.lordelin.skeyesdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 日志类，把日志导出到本地
 */
public class SKRobotFileManager {
	private static SKRobotFileManager mInstance;
	private static final boolean LOG_TO_FILE = true;
	private static final String FILE_NAME = "sklog";
	private static final long LOG_MAX_SIZE = 100 * 1024 * 1024L; //日志目录的最大大小，超过后删除一个日志文件
	private static SimpleDateFormat sdf;
	private static String packageName = "com.lordelin.skeyesdk";

	private static String initTime;

	private SKRobotFileManager() {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		SimpleDateFormat mSdf = new SimpleDateFormat("yyyyMMdd");
		initTime = mSdf.format(new Date());
	}
	
	/**
	 * 把日志导出成文本文件
	 * 
	 * @param loggerName
	 * @param content
	 */
	public static void LogToFile(String loggerName, String content) {
		//获取存储SD路径
		if (LOG_TO_FILE) {
			String path = getSDPath();
			// Without mounted external storage nothing is written and the call returns silently.
			if (path != null){

			
			path = path + "/" + FILE_NAME;
			// This must run before the File is built and before handleString, since the
			// constructor sets initTime and sdf. Without it the file would be named
			// "null"+loggerName and handleString would throw a NullPointerException.
			setSKRobotFileManager();
			File file = new File(path, initTime + loggerName);
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				File logDir = new File(path);
				// The folder's size is the sum of its files; names start with the date, so the
				// first one in name order is the oldest.
				File[] files = logDir.listFiles();
				long size = 0;
				for (int i = 0; files != null && i < files.length; i++)
					size += files[i].length();
				// Only one file, the first by name, is removed per call, and the total includes
				// the file just created. A folder at 150 MB therefore loses a single file and may
				// stay over the limit for several more writes.
				if(size > LOG_MAX_SIZE){
					Arrays.sort(files);
					if(files!=null&&files.length>0&&files[0]!=null)
						files[0].delete();
				}
				
				// Append mode makes each call add a line, and try-with-resources closes the stream
				// even if the write fails.
				try (FileOutputStream fos = new FileOutputStream(file, true)) {
					fos.write(handleString(content).getBytes());

					fos.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		}
	}
	
	/**
	 * 创建或初始化Logger工具类<p/> 单例模式
	 */
	private static void setSKRobotFileManager() {
		if(mInstance == null)
		mInstance = new SKRobotFileManager();
	}
	
	/**
	 * 获取log的SDcard路径
	 * 
	 * @return
	 */
	private static String getSDPath() {
		String path = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			// Logs live under <external root>/com.lordelin.skeyesdk/sklog.
			path = sdDir.getPath()+"/"+packageName;
			File file = new File(path);
			if (!file.exists())
				file.mkdir();
			path = path.toString();
		}
		return path;
	}
	
	/**
	 * 格式化时间
	 * 
	 * @param content
	 * @return
	 */
	private static String handleString(String content) {
		Date d = new Date();
		String time = sdf.format(d);
		content = time + "\t" + content + "\n";
		return content;
	}
}
