/*
 * Signs a map by concatenating its values in sorted key order, appending signKey, and taking the
 * MD5 hex through Md5.md5. It also reads the version name and version code from the app's package
 * info.
 */
package com.lanrenia.sdk.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanrenia.sdk.digest.Md5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class SignUtil {

	/**
	 * 
	 * @Description: 对信息进行加密
	 */
	public static String sign(Map<String, String> inMap, String signKey) {
		return sign(inMap, signKey, new ArrayList<String>());
	}

	/**
	 * 
	 * @Description: 对信息进行加密
	 */
	@SuppressWarnings("unused")
	private static String sign(Map<String, String> inMap, String signKey, List<String> filterKey) {
		StringBuffer sb = new StringBuffer();
		String sign = null;
		// A null or empty map yields null and no digest.
		if (inMap != null && inMap.size() > 0) {
			Collection<String> keyset = inMap.keySet();
			List<String> list = new ArrayList<String>(keyset);
			Collections.sort(list);

			for (int i = 0; i < list.size(); i++) {
				if (!filterKey.contains(list.get(i))) {
					// Keys themselves are not included, and a null value appends "null"; for
					// example, {b=2, a=1} with signKey "k" hashes "12k".
					sb.append(inMap.get(list.get(i)));
				}
			}

			sb.append(signKey);
			sign = Md5.md5(sb.toString());
		}
		return sign;
	}
	
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			// Any failure leaves pInfo null, and that null is returned.
			e.printStackTrace();
		}
		return pInfo;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

}
