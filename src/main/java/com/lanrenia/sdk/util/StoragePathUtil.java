package com.lanrenia.sdk.util;

import android.content.Context;

import java.util.List;

/**
 * Storage path utility class.
 */
public class StoragePathUtil {
	
   /**
	* Get the root directory path we can use.
	* @param context Context
	* @return the path of the first available storage, or an empty string if there is none
	*/
	public static String getStoragePath(Context context) {
		// The first entry in the list returned by StorageInfo is taken as the preferred storage.
		List<StorageInfo> list = StorageInfo.getAvailableStorages(context);
		if (list.size() > 0) {
			return list.get(0).path;
		}
		// Callers get an empty string rather than null when no storage is listed.
		return "";
	}

}
