package com.lanrenia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity管理与跳转
 */
public class ActivityUtil {

	/**
	 * The latest activity of each class. Weak references, so a finished activity is not kept alive.
	 */
	private static final Map<Class<?>, WeakReference<Activity>> activities = new HashMap<Class<?>, WeakReference<Activity>>();

	public static void addActivity(Activity activity, Class<?> clazz) {
		synchronized (activities) {
			activities.put(clazz, new WeakReference<Activity>(activity));
		}
	}

	/**
	 * 启动Activity; context是Activity时使用给定的切换动画
	 */
	public static void startActivity(Context context, Intent intent, int enterAnim, int exitAnim) {
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(enterAnim, exitAnim);
		}
	}

}
