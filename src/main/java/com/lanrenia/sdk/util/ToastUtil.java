/*
 * Shows a centered short toast from any thread by posting to a main-looper handler. One static
 * toast is reused, so a new message replaces the current text.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Message prompt utility class.
 */
public class ToastUtil {
	private static Toast toast;
	
	public static void showToast(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msgHandler) {
				if (toast == null) {
					// The shared toast keeps the context from the first call.
					toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
				}
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}.sendEmptyMessage(1);
	}
}
