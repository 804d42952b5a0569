package com.lanrenia.sdk.util;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 异常捕获: 把未捕获异常的堆栈写入崩溃目录, 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static volatile CrashHandler instance = null;

	private static Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private String crashPath;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new CrashHandler();
				}
			}
		}
		return instance;
	}

	/**
	 * 只保存Context, 不安装处理器
	 */
	public static void init(Context ctx) {
		context = ctx;
	}

	/**
	 * Remembers the handler installed before and makes this the default handler. Crash files go
	 * to crashPath.
	 */
	public void init(Application application, String crashPath) {
		context = application;
		this.crashPath = crashPath;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		// The previous handler decides what happens next, normally ending the process.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Writes the time, thread and stack trace to crash-<timestamp>.log under crashPath.
	 */
	private void saveCrashInfo(Thread thread, Throwable ex) {
		long now = System.currentTimeMillis();
		File dir = new File(crashPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + now + ".log")));
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(now)));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

}
