/*
 * Manages an SDK folder tree on device storage. init stores the context and creates the crash and
 * download folders under the root. Every getter rebuilds its path from the first available storage
 * plus rootDirName, so init must run first to set the context.
 */
package com.lanrenia.sdk.file;

import android.content.Context;

import com.lanrenia.sdk.util.StoragePathUtil;

import java.io.File;

public class SdkFileManager {
	
	public static  String rootDirName = "DemoWebGame"; //Root directory name.
	public static boolean debugMode = false; // Debugging mode.
	
	private static SdkFileManager instance;
	
	public static SdkFileManager getInstance() {
		if (instance == null) {
			synchronized (SdkFileManager.class) {
				if (instance == null) {
					instance = new SdkFileManager();
				}
			}
		}
		return instance;
	}
	
	private SdkFileManager() {};
	
	private Context context;
	
	public void init(Context context) {
		this.context = context;
		createDirectories();
	}
	
	/**
	 * Create directory.
	 */
	private void createDirectories() {
		String[] paths = new String[] {
			getCrashPath(),
			getDownloadPath()
		};
		for (int i = 0; i < paths.length; i++) {
			File fullPath = new File(paths[i]);
			// mkdirs also creates missing parents, so the root folder appears along with the first
			// subfolder.
			if (!fullPath.exists()) {
				fullPath.mkdirs();
			}
		}
	}
	
	/**
	 * Obtain the address of the disk root directory.
	 */
	public String getRootPath() {
		String rootPath = StoragePathUtil.getStoragePath(context);
		// With no available storage, getStoragePath returns an empty string, so the result is just
		// the separator followed by rootDirName.
		return rootPath + File.separator + rootDirName;
	}
	
	public String getCrashPath() {
		return getRootPath()+"/crash";
	}
	
	public String getDownloadPath() {
		return getRootPath()+"/download";
	}
	
	public static int port = 9000;
	public String scheme = "http://";

}
