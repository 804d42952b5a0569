/*
 * Stand-in for the third-party analytics SDK's agent, which no registry here serves: the analytics
 * service is not rebuilt. It keeps the settings it is given and, when logging is on, logs each call;
 * nothing is sent anywhere.
 */
package com.lanrenia.sdk.umeng;

import android.content.Context;
import android.util.Log;

/**
 * 统计代理, 只保存设置并输出日志
 */
public class UmengAgent {

	public static final String TAG = "UmengAgent";

	/**
	 * 场景类型
	 */
	public enum ScenarioType {
		E_UM_GAME,			// 游戏
	}

	/**
	 * 统计配置
	 */
	public static class Config {
		public Context mContext;			// Context
		public String mAppKey;				// appkey
		public String mChannelId;			// 渠道ID
		public ScenarioType mType;			// 场景类型

		public Config(Context context, String appKey, String channel, ScenarioType type) {
			mContext = context;
			mAppKey = appKey;
			mChannelId = channel;
			mType = type;
		}
	}

	private static Context sContext;
	private static Config sConfig;
	private static ScenarioType sScenarioType;
	private static boolean sDebugMode = false;
	private static boolean sTestMode = false;
	private static boolean sLogEnabled = false;
	private static boolean sPageTrackDisabled = false;

	private static void log(String msg) {
		if (sLogEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
		log("setDebugMode " + debugMode);
	}

	/**
	 * The application context is kept, so an Activity passed in is not held.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
		log("init");
	}

	public static void setTestMode(boolean testMode) {
		sTestMode = testMode;
		log("setTestMode " + testMode);
	}

	public static void startWithConfigure(Config config) {
		sConfig = config;
		log("startWithConfigure appKey=" + config.mAppKey + " channel=" + config.mChannelId + " type=" + config.mType);
	}

	public static void setScenarioType(Context context, ScenarioType type) {
		sScenarioType = type;
		log("setScenarioType " + type);
	}

	public static void setLogEnabled(boolean logEnabled) {
		sLogEnabled = logEnabled;
		log("setLogEnabled " + logEnabled);
	}

	public static void setPageTrackDisabled(boolean disabled) {
		sPageTrackDisabled = disabled;
		log("setPageTrackDisabled " + disabled);
	}

	public static void onResume(Context context) {
		log("onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		log("onPause " + context.getClass().getSimpleName());
	}
}
