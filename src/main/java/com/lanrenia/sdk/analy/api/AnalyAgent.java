/*
 * A static facade that keeps one AnalyConfig and forwards app events (device details, register,
 * activation, login, logout, payment, role and version) to one of four reporter singletons, chosen
 * by the config's scenario type. init sets the log level and the preferences name.
 * startWithConfigure stores the config and, once runtime permissions are granted, caches four
 * device identifiers in preferences and sends a device report. Every event method reads
 * mAnalyConfig, so startWithConfigure must run first, and each one reports nothing when no device
 * UUID can be found. When permissions are missing, the host activity must pass its permission
 * result to onRequestPermissionsResult, which then sends the device report.
 */
package com.lanrenia.sdk.analy.api;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.api.CuidStatReporter;
import com.lanrenia.sdk.api.CpsReporter;
import com.lanrenia.sdk.api.H5Reporter;
import com.lanrenia.sdk.api.StatReporter;
import com.lanrenia.sdk.cps.CpsConfig;
import com.lanrenia.sdk.util2.ChannelUtil;
import com.lanrenia.sdk.util2.DeviceInfo;
import com.lanrenia.sdk.util2.Logger;
import com.lanrenia.sdk.util2.PrefsUtil;
import com.lanrenia.sdk.util2.SignUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分析接口类
 *
 */
public class AnalyAgent {
	/**
	 * 版本号名称
	 */
	public static final String VERSION_NAME = "1.6.1";

	/**
	 * 版本号
	 */
	public static final int VERSION_CODE = 161;

	public static final String TAG = "AnalyAgent";

	/**
	 * Shared by every method here; setDebug and init change its level, which is global to Logger
	 * rather than to this instance.
	 */
	private static final Logger mLog = Logger.getInstance();

	/***
	 * 场景类型
	 */
	public static enum EScenarioType {
		E_7477_INSIDE,		// 7477渠道
		E_7477_TPARTY,		// 7477第三方
		E_7477_H5GAME,		// H5游戏
		E_7477_GLOBAL,		// 海外渠道
	}

	/**
	 * Every permission in this list that is not yet granted is requested in one call by
	 * checkMultiplePermissions.
	 */
	private static final String[] mPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH};
	/**
	 * onRequestPermissionsResult acts only on results that carry this request code.
	 */
	private static final int REQUEST_PERMISSION_STATIS = 1;

	/**
	 * 游戏分析配置
	 */
	static public class AnalyConfig {
		public Activity mActivity;				// Activity
		public String mAppId;					// 应用APPID
		public String mTGkey;					// TGkey
		public String mChannelId;				// 渠道ID
		public EScenarioType mType;				// 场景类型
		public boolean mIsCrashEnable;			// 是否开启崩溃收集
		public String mArea;					// 所在地区


		/**
		 * Leaves every field null except crash collection, which is on. It can only be called from
		 * inside AnalyAgent, so callers must go through a public constructor that takes an
		 * Activity.
		 */
		private AnalyConfig() {
			mAppId = null;
			mTGkey = null;
			mChannelId = null;
			mType = null;
			mIsCrashEnable = true;
			mActivity = null;
			mArea = null;
		}

		/**
		 * The channel is read from the activity through getChannelId, and crash collection
		 * defaults to on.
		 */
		public AnalyConfig(Activity activity, String appId, String tGkey, EScenarioType type) {
			this(activity, appId, tGkey, getChannelId(activity), type, true);
		}

		public AnalyConfig(Activity activity, String appId, String tGkey, EScenarioType type, boolean isCrashEnable) {
			this(activity, appId, tGkey, getChannelId(activity), type, isCrashEnable);
		}

		/**
		 * activity must be non-null, because its resources are read here. mArea is the country of
		 * the activity's current locale, for example "CN", or an empty string when that locale has
		 * no country. A null or empty channelId is first stored and then replaced by getChannelId.
		 */
		public AnalyConfig(Activity activity, String appId, String tGkey, String channelId, EScenarioType type, boolean isCrashEnable) {
			mActivity = activity;
			mAppId = appId;
			mTGkey = tGkey;
			mChannelId = channelId;
			mType = type;
			mIsCrashEnable = isCrashEnable;
			mArea = activity.getResources().getConfiguration().locale.getCountry();
			if (TextUtils.isEmpty(channelId)) {
				mChannelId = getChannelId(activity);
			}
		}
	}

	/**
	 * Null until startWithConfigure runs, so any event method called earlier throws
	 * NullPointerException when it reads mActivity.
	 */
	public static AnalyConfig mAnalyConfig;				// 配置信息


	/**
	 * 调试选项
	 * @param status
	 */
	public static void setDebug(boolean status) {
		// The flag is shared with init, which reads it to choose its own level. Calling
		// setDebug(true) before init therefore makes init pick VERBOSE.
		CpsConfig.debugMode = status;
		if (CpsConfig.debugMode) {
			Logger.setLogLevel(Log.DEBUG);
		} else {
			Logger.setLogLevel(Log.INFO);
		}
		mLog.info("log level:" + Logger.getLogLevelName());
	}

	/**
	 * 初始化
	 * @param context
	 */
	public static void init(final Context context) {
		// In debug mode init uses VERBOSE, while setDebug uses DEBUG. Calling setDebug after init
		// therefore overrides the level chosen here.
		if (CpsConfig.debugMode) {
			Logger.setLogLevel(Log.VERBOSE);
		} else {
			Logger.setLogLevel(Log.INFO);
		}
		mLog.info("AnalyAgent begin-->versionCode:" + VERSION_CODE + ",versionName:" + VERSION_NAME);
		mLog.info("log level:" + Logger.getLogLevelName());
		// This static name is assigned only here, so init should run before the calls that read or
		// write the device keys through PrefsUtil.
		PrefsUtil.prefsName = "7477_CPS_PREFS";
	}

	/**
	 * 根据游戏分析配置，启动游戏分析功能
	 * @param analyConfig 游戏分析配置
	 */
	public static void startWithConfigure(final AnalyConfig analyConfig){
		// A null config fails at once instead of leaving mAnalyConfig null for the event methods.
		if ( analyConfig == null ) {
			throw new NullPointerException("analy7477Config is null");
		}

		mAnalyConfig = analyConfig;


		// On API 23+ with a permission missing, the check starts a request and returns false, so
		// the device report waits for onRequestPermissionsResult. Below API 23, or when all are
		// granted, initInfo runs at once.
		if (checkMultiplePermissions(mAnalyConfig.mActivity)) {
			initInfo();
		}
	}

	/**
	 * 空实现
	 */
	public static void onApplicationCreate(Application application) {
	}

	/**
	 * 空实现
	 */
	public static void onEntranceCreate(Context context) {
	}

	/**
	 * 空实现
	 */
	public static void onResume(Context context) {
	}

	/**
	 * 空实现
	 */
	public static void onPause(Context context) {
	}

	/**
	 * 应用退出
	 */
	public static void onDestroy(Activity context) {
		context.isTaskRoot();
	}

	/**
	 * Reads the four identifiers straight from DeviceInfo rather than through the cached getters,
	 * so it overwrites whatever the preferences held. It runs whatever the permission state is,
	 * because onRequestPermissionsResult calls it even after a denial. A null mType makes the
	 * switch throw NullPointerException.
	 */
	private static void initInfo(){
		String uuid = DeviceInfo.getUuid(mAnalyConfig.mActivity);					// 设备UUID
		String imei = DeviceInfo.getImei(mAnalyConfig.mActivity);					// 设备IMEI
		String mac = DeviceInfo.getMac(mAnalyConfig.mActivity);					// 设备MAC地址
		String androidID = DeviceInfo.getAndroidId(mAnalyConfig.mActivity);			// 设备ANDROIDID

		PrefsUtil.putString(mAnalyConfig.mActivity, "7477_DEVICE_UUID", uuid);
		PrefsUtil.putString(mAnalyConfig.mActivity, "7477_DEVICE_IMEI", imei);
		PrefsUtil.putString(mAnalyConfig.mActivity, "7477_DEVICE_MAC", mac);
		PrefsUtil.putString(mAnalyConfig.mActivity, "7477_DEVICE_ANDROIDID", androidID);

		// Each scenario type sends the device report to a different reporter. TPARTY also sends a
		// version report that carries the host app's own version code and name.
		switch ( mAnalyConfig.mType ) {
			case E_7477_INSIDE:
				StatReporter.getInstance().reportDevice(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, imei ,mac, androidID);
				break;

			case E_7477_TPARTY:
				CuidStatReporter.getInstance().reportDevice(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, imei ,mac, androidID);
				// TPARTY gets its only version report here, from the host app's own version data,
				// because versionInfo has no TPARTY case.
				CuidStatReporter.getInstance().reportVersion(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, SignUtil.getVersionCode(mAnalyConfig.mActivity), SignUtil.getVersionName(mAnalyConfig.mActivity));
				break;

			case E_7477_H5GAME:
				H5Reporter.getInstance().reportDevice(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, imei, mac, androidID);
				break;

			case E_7477_GLOBAL:
				CpsReporter.getInstance().reportDevice(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, imei, mac, androidID);
				break;

			default:
				break;
		}
	}

	/**
	 * 注册时上报
	 *
	 *	玩家在注册账号时调用
	 *
	 */
	public static void onRegister(String userid,String username){
		// Only INSIDE and GLOBAL report. GLOBAL sends the fixed value "1" where
		// onRegisterWithEmail sends "2", plus the locale country from mArea.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportRegister(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportRegister(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "1", mAnalyConfig.mArea);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 邮箱注册时上报
	 *
	 *	玩家在注册账号时调用
	 *
	 */
	public static void onRegisterWithEmail(String userid, String username) {
		// GLOBAL only, with the same register call as onRegister but the value "2".
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportRegister(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "2", mAnalyConfig.mArea);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 激活
	 *
	 *	玩家在注册账号时调用
	 *
	 */
	public static void onActive(String userid,String username){
		// For INSIDE this sends the same register report as onRegister, so the two events cannot
		// be told apart there. GLOBAL uses the activation report with "1".
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportRegister(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportActive(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "1");
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 邮箱激活
	 *
	 *	玩家在注册账号时调用
	 *
	 */
	public static void onActiveWithEmail(String userid,String username){
		// GLOBAL only, with activation tagged "2" instead of onActive's "1".
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportActive(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "2");
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 用户登录时上报
	 *
	 * 玩家登录时调用
	 *
	 */
	public static void onLogin(String userid,String username) {
		// INSIDE, TPARTY and GLOBAL report, with GLOBAL tagged "1". H5GAME sends nothing.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportLogin(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_TPARTY:
					CuidStatReporter.getInstance().reportLogin(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportLogin(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "1");
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 游客登录（在线数）
	 *
	 * 游客登录用户上报
	 *
	 */
	public static void onTourist(String userid,String username){
		// Only INSIDE and GLOBAL send a tourist count; the other types ignore the call.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportTouristCount(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportTouristCount(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 手机登录时上报
	 *
	 *	玩家通过手机号登录游戏时调用
	 *
	 */
	public static void onLoginWithPhone(String userid,String username) {
		// INSIDE only; every other scenario type drops the event.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportLoginByPhone(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 邮箱登录时上报
	 *
	 *	玩家通过邮箱登录游戏时调用
	 *
	 */
	public static void onLoginWithEmail(String userid, String username) {
		// GLOBAL only: the same login report as onLogin, tagged "2".
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportLogin(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "2");
					break;

				default:
					break;
			}
		}
	}

	/**
	 * GLOBAL only: a login report tagged with the literal "google".
	 */
	public static void onLoginWithGoogle(String userid, String username) {
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportLogin(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "google");
					break;

				default:
					break;
			}
		}
	}

	/**
	 * GLOBAL only: a login report tagged with the literal "facebook".
	 */
	public static void onLoginWithFacebook(String userid, String username) {
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportLogin(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, "facebook");
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 设备登录时上报
	 *
	 * 玩家使用设备id登录游戏时调用
	 *
	 */
	public static void onLoginByDevice(String userid,String username){
		// INSIDE only: a device-login count.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportDeviceLoginCount(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 注销
	 *
	 */
	public static void onLogout(String userid,String username) {
		// INSIDE, TPARTY and GLOBAL send a logout report.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportLogout(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_TPARTY:
					CuidStatReporter.getInstance().reportLogout(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportLogout(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 用户退出时上报
	 *
	 * 玩家退出游戏时调用
	 *
	 */
	public static void onExitApp(String userid,String username) {
		// Routed exactly like onLogout, with the same reportLogout calls, so an app exit and a
		// logout reach the reporters as the same event.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportLogout(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_TPARTY:
					CuidStatReporter.getInstance().reportLogout(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportLogout(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 支付后上报
	 *
	 */
	public static void onPayment(String userid,String username,String orderid,String amount){
		// orderid and amount are passed on unchanged as strings. GLOBAL uses reportPayment, and
		// H5GAME reports nothing.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportPay(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, orderid, amount);
					break;

				case E_7477_TPARTY:
					CuidStatReporter.getInstance().reportPay(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, orderid, amount);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportPayment(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, userid, username, orderid, amount);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 用户登录分服信息
	 *
	 */
	public static void roleInfo(String userid,String username,String sid,String role,String level){
		// The UUID only decides whether to report at all. The role reports carry the user, server,
		// role and level, but not the UUID or the channel.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportRoleInfo(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, userid, username, sid, role, level);
					break;
				case E_7477_TPARTY:
					CuidStatReporter.getInstance().reportRoleInfo(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, userid, username, sid, role, level);
					break;
				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportRoleInfo(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, userid, username, sid, role, level);
					break;

				default:
					break;
			}
		}
	}

	/***
	 * 版本更换
	 *
	 * 玩家进入游戏时或者玩过升级版本后进入游戏时调用
	 *
	 */
	public static void versionInfo(int versionCode,String versionName){
		// INSIDE and GLOBAL only. TPARTY's version goes out from initInfo instead.
		String uuid = getUUID(mAnalyConfig.mActivity);
		if ( !TextUtils.isEmpty(uuid) ) {
			switch ( mAnalyConfig.mType ) {
				case E_7477_INSIDE:
					StatReporter.getInstance().reportVersion(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, versionCode, versionName);
					break;

				case E_7477_GLOBAL:
					CpsReporter.getInstance().reportVersion(mAnalyConfig.mAppId, mAnalyConfig.mTGkey, uuid, mAnalyConfig.mChannelId, versionCode, versionName);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 检测多重权限
	 * @param activity
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private static boolean checkMultiplePermissions(Activity activity) {
		// Runtime permissions start at API 23 (M), so older devices always pass. Example: if only
		// BLUETOOTH is granted, the list gets READ_PHONE_STATE and ACCESS_COARSE_LOCATION, missing
		// is 2, and a request for those two is started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionList = new ArrayList<String>();

			for ( String permission : mPermissions ) {
				if ( activity.checkSelfPermission(permission) !=  PackageManager.PERMISSION_GRANTED ) {
					// True when the user has already denied the permission once; the warning is
					// then logged, but the permission is still requested.
					if ( activity.shouldShowRequestPermissionRationale(permission) ) {
						mLog.warn("please grant the permission used for analysis");
						mLog.warn("请授予权限，否则无法进行统计分析！");
					}
					permissionList.add(permission);
				}
			}


			int missing = permissionList.size();
			if ( missing == 0 )
				return true;

			// The request is asynchronous. getUUID and the other getters also call this check, so
			// while a permission is missing, each event can start a new request.
			activity.requestPermissions(permissionList.toArray(new String[missing]), REQUEST_PERMISSION_STATIS);
			return false;
		}

		return true;
	}

	public static void onRequestPermissionsResult(Context context, int requestCode,
										   String[] permissions, int[] grantResults) {
		// Results with other request codes are ignored, so the host can forward all of its results
		// here.
		if ( requestCode == REQUEST_PERMISSION_STATIS ) {
			boolean granted = false;

			// An empty result array counts as not granted, and so does one in which any entry is
			// not PERMISSION_GRANTED.
			if ( grantResults.length > 0 ) {
				granted = true;

				for ( int nResult : grantResults ) {
					if ( nResult != PackageManager.PERMISSION_GRANTED ) {
						granted = false;
						break;
					}
				}
			}

			if ( granted ) {
				mLog.debug("成功获取权限");
			} else {
				mLog.warn("please grant the permission used for analysis");
				mLog.warn("请授予权限，否则无法进行统计分析！");
			}

			// Runs whether or not the permissions were granted, so a device report still goes out
			// with whatever DeviceInfo can read.
			initInfo();
		}
	}

	/**
	 * 根据Activity获取渠道
	 * @param activity
	 * @return 渠道号
	 */
	private static String getChannelId(Context activity) {
		// The fallback from CpsConfig is passed to ChannelUtil as the default channel, and the
		// chosen channel is logged.
		final String defaultChannel = CpsConfig.getFallbackChannel();
		final String channel = ChannelUtil.getChannel(activity, defaultChannel);
		mLog.info("channelId:" + channel);
		return channel;
	}

	/***
	 * 获取设备s_uuid
	 *
	 * @param activity
	 * @return
	 */
	private static String getUUID(Activity activity) {
		// Returns the cached UUID when there is one. Otherwise it reads the UUID from DeviceInfo,
		// but only if the permissions are granted, and stores the result either way. An empty
		// result makes every event method skip reporting.
		String uuid = PrefsUtil.getString(activity, "7477_DEVICE_UUID", "");

		if (TextUtils.isEmpty(uuid)) {
			if ( checkMultiplePermissions(activity) ) {
				uuid = DeviceInfo.getUuid(activity);
			}
			PrefsUtil.putString(activity, "7477_DEVICE_UUID", uuid);
		}

		return uuid;
	}

	/***
	 * 获取设备imei
	 *
	 * @param activity
	 * @return
	 */
	private static String getIMEI(Activity activity) {
		// Same cache-then-fetch pattern as getUUID, under the IMEI key.
		String imei = PrefsUtil.getString(activity, "7477_DEVICE_IMEI", "");

		if (TextUtils.isEmpty(imei)) {
			if ( checkMultiplePermissions(activity) ) {
				imei = DeviceInfo.getImei(activity);
			}
			PrefsUtil.putString(activity, "7477_DEVICE_IMEI", imei);
		}

		return imei;
	}

	/***
	 * 获取设备mac
	 *
	 * @param activity
	 * @return
	 */
	private static String getMAC(Activity activity) {
		// Same pattern under the MAC key.
		String mac = PrefsUtil.getString(activity, "7477_DEVICE_MAC", "");

		if (TextUtils.isEmpty(mac)) {
			if ( checkMultiplePermissions(activity) ) {
				mac = DeviceInfo.getMac(activity);
			}
			PrefsUtil.putString(activity, "7477_DEVICE_MAC", mac);
		}

		return mac;
	}

	/***
	 * 获取设备Android ID
	 *
	 * @param activity
	 * @return
	 */
	private static String getAndroidId(Activity activity) {
		// Same pattern under the Android ID key.
		String androidID = PrefsUtil.getString(activity, "7477_DEVICE_ANDROIDID", "");

		if (TextUtils.isEmpty(androidID)) {
			if ( checkMultiplePermissions(activity) ) {
				androidID = DeviceInfo.getAndroidId(activity);
			}
			PrefsUtil.putString(activity, "7477_DEVICE_ANDROIDID", androidID);
		}

		return androidID;
	}
}
