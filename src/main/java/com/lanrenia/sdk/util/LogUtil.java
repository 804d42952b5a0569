package com.lanrenia.sdk.util;

import android.util.Log;

/**
 * 应用日志类, 以rootDirName作为TAG输出到android.util.Log
 */
public class LogUtil {

	/**
	 * Used as the log tag; read on every call, so it must be set before the first message.
	 */
	public static String rootDirName;

	private static int level;
	private static volatile LogUtil instance = null;

	private LogUtil() {
	}

	public static LogUtil getInstance() {
		if (instance == null) {
			synchronized (LogUtil.class) {
				if (instance == null) {
					instance = new LogUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置日志级别(android.util.Log的级别), 低于该级别的日志不输出
	 */
	public static void setLevel(int logLevel) {
		level = logLevel;
	}

	public static int getLevel() {
		return level;
	}

	public final void debug(Object obj) {
		if (Log.DEBUG >= level) {
			Log.d(rootDirName, String.valueOf(obj));
		}
	}

	public final void info(Object obj) {
		if (Log.INFO >= level) {
			Log.i(rootDirName, String.valueOf(obj));
		}
	}

	public final void warn(Object obj) {
		if (Log.WARN >= level) {
			Log.w(rootDirName, String.valueOf(obj));
		}
	}

	public final void error(Object obj) {
		if (Log.ERROR >= level) {
			Log.e(rootDirName, String.valueOf(obj));
		}
	}

}
