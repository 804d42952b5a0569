package com.lanrenia.sdk.util;

import android.content.Context;

/**
 * 保存应用的Context
 */
public class ContextHolder {

	private static Context context;

	/**
	 * Keeps the application context, not the given one, so an activity passed here is not held.
	 */
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

}
