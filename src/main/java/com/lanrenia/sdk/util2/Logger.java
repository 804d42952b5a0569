/*
 * Writes debug, info, warn and error messages to the Android log through one lazily created
 * instance, tagged with CpsConfig.appName. Each message is prefixed with the caller's thread,
 * file, line and method, found by walking the current stack. A message is dropped when its level
 * is below the static level set by setLogLevel.
 */
package com.lanrenia.sdk.util2;

import android.util.Log;

import com.lanrenia.sdk.cps.CpsConfig;

/**
 * 日志辅助类, 使用默认TAG的日志输出
 * 
 */
public class Logger
{
	/**
	 * Defaults to 0, so all four methods print until it is raised; 8 is above ERROR (6) and
	 * silences them all.
	 */
	private static int logLevel;
	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully built
	 * instance.
	 */
	private static volatile Logger instance = null;
	private final String baseTag = CpsConfig.appName;
	private String tag = baseTag;

	private Logger()
	{
	}

	public static Logger getInstance()
	{
		if (null == instance)
		{
			synchronized (Logger.class)
			{
				if (null == instance)
				{
					instance = new Logger();
				}
			}
		}
		return instance;
	}
	/**
	 * Unrecognized values, including the default 0, give "NULL".
	 */
	public static String getLogLevelName()
	{
		switch (logLevel)
		{
		case android.util.Log.DEBUG:// 3
			return "DEBUG";
		case android.util.Log.INFO:// 4
			return "INFO";
		case android.util.Log.WARN:// 5
			return "WARN";
		case android.util.Log.ERROR:// 6
			return "ERROR";
		case android.util.Log.VERBOSE: //2
			return  "VERBOSE";
		case 8:
			return "NOTPRINT";
		default:
			break;
		}
		return "NULL";
	}
	/**
	 * 设置日志级别, 低于该级别的日志不输出
	 * 
	 * @param level 日志级别
	 */
	public static void setLogLevel(int level)
	{
		logLevel = level;
	}

	private String getCallerInfo()
	{
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (null != sts)
		{
			for (StackTraceElement st : sts)
			{
				// Native frames, Thread's own frames and Logger's frames are skipped, so the first
				// frame left is the caller, producing e.g. "main:MainActivity.java 42 onCreate".
				if (st.isNativeMethod())
				{
					continue;
				}
				if (st.getClassName().equals(Thread.class.getName()))
				{
					continue;
				}
				if (st.getClassName().equals(this.getClass().getName()))
				{
					continue;
				}
				return Thread.currentThread().getName() + ":" + st.getFileName() + " " + st.getLineNumber() + " "
						+ st.getMethodName();
			}
		}
		return "";
	}

	private String getLogHeader()
	{
		return getCallerInfo() + "\nlog:";
	}

	/**
	 * 基本日志类型的打印输出(debug)
	 * 
	 * @param obj 打印的对象
	 */
	public final void debug(Object obj)
	{
		String header = getLogHeader();
		// A message prints when this method's level is at least logLevel; with logLevel WARN (5),
		// debug (3) and info (4) are dropped, though the header above is still built.
		if (android.util.Log.DEBUG >= logLevel)
		{
			android.util.Log.d(tag, header + obj);
		}
	}

	/**
	 * 基本日志类型的打印输出(info)，如需强制输出，改使用 Log.i(Tag, Msg);
	 * 
	 * @param obj 打印的对象
	 */
	public final void info(Object obj)
	{
		String header = getLogHeader();
		if (android.util.Log.INFO >= logLevel)
		{
			android.util.Log.i(tag, header + obj);
		}
	}

	/**
	 * 基本日志类型的打印输出(warn)
	 * 
	 * @param obj 打印的对象
	 */
	public final void warn(Object obj)
	{
		String header = getLogHeader();
		if (android.util.Log.WARN >= logLevel)
		{
			android.util.Log.w(tag, header + obj);
		}
	}

	/**
	 * 基本日志类型的打印输出(error)
	 * 
	 * @param obj 打印的对象
	 */
	public final void error(Object obj)
	{
		String header = getLogHeader();
		if (android.util.Log.ERROR >= logLevel)
		{
			android.util.Log.e(tag, header + obj);
		}
	}

}
