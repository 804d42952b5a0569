package com.lanrenia.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储设备信息
 */
public class StorageInfo {

	public String path;

	public StorageInfo(String path) {
		this.path = path;
	}

	/**
	 * Returns the mounted storages: the primary external storage when it is mounted, otherwise an
	 * empty list.
	 */
	public static List<StorageInfo> getAvailableStorages(Context context) {
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			list.add(new StorageInfo(Environment.getExternalStorageDirectory().getPath()));
		}
		return list;
	}

}
