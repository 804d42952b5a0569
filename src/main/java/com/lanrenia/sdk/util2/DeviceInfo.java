package com.lanrenia.sdk.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识信息; 取不到(如缺少权限)时返回空字符串
 */
public final class DeviceInfo {

	private static final String PREFS_NAME = "device_info_prefs";
	private static final String KEY_UUID = "device_uuid";

	/**
	 * 设备UUID: first call creates a random UUID and stores it in the app's prefs, later calls
	 * return the stored one. It changes only when the app data is cleared.
	 */
	public static synchronized String getUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	/**
	 * 设备IMEI; needs READ_PHONE_STATE, and newer systems refuse it to ordinary apps.
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei != null ? imei : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备MAC地址, from the Wi-Fi connection info.
	 */
	@SuppressWarnings("deprecation")
	public static String getMac(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String mac = info.getMacAddress();
			return mac != null ? mac : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 设备Android ID
	 */
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId != null ? androidId : "";
	}

}
