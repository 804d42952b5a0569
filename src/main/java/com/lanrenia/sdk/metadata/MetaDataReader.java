package com.lanrenia.sdk.metadata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data
 */
public final class MetaDataReader {

	/**
	 * @return the string value of the key, or null when it is missing, is not a string, or the
	 * lookup fails
	 */
	public static String readMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			return metaData != null ? metaData.getString(key) : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

}
