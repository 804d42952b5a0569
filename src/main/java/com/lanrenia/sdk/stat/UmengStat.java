/*
 * Static facade over UmengAgent: each method forwards its arguments unchanged and returns nothing,
 * so every statistics rule, including call order, lives in UmengAgent.
 */
package com.lanrenia.sdk.stat;

import android.content.Context;

import com.lanrenia.sdk.umeng.UmengAgent;

/**
 * 统计接口, 每个方法都交给UmengAgent
 */
public class UmengStat {

	/**
	 * 设置调试模式
	 */
	public static void setDebugMode(boolean debugMode) {
		UmengAgent.setDebugMode(debugMode);
	}

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		// Nothing here checks the order of init, startWithConfigure or the mode setters;
		// UmengAgent decides what each order does.
		UmengAgent.init(context);
	}

	/**
	 * 设置测试模式
	 */
	public static void setTestMode(boolean testMode) {
		UmengAgent.setTestMode(testMode);
	}

	/**
	 * 按配置启动统计
	 */
	public static void startWithConfigure(UmengAgent.Config config) {
		UmengAgent.startWithConfigure(config);
	}

	/**
	 * 设置场景类型
	 */
	public static void setScenarioType(Context context, UmengAgent.ScenarioType type) {
		UmengAgent.setScenarioType(context, type);
	}

	/**
	 * 开关日志输出
	 */
	public static void setLogEnabled(boolean logEnabled) {
		UmengAgent.setLogEnabled(logEnabled);
	}

	/**
	 * 关闭页面自动统计
	 */
	public static void setPageTrackDisabled(boolean disabled) {
		UmengAgent.setPageTrackDisabled(disabled);
	}

	/**
	 * 页面恢复, 统计时长
	 */
	public static void onResume(Context context) {
		// Meant to pair with onPause below; the time between the two calls is what gets measured.
		UmengAgent.onResume(context);
	}

	/**
	 * 页面暂停, 统计时长
	 */
	public static void onPause(Context context) {
		UmengAgent.onPause(context);
	}
}
