/*
 * Resolves a channel string by checking, in order, an in-memory cache, a SharedPreferences value
 * saved under the same version code, and an APK entry whose name starts with "yxchannel". A value
 * read from the APK is saved with the current version code, so an app update forces a fresh read.
 * If all three are empty, the caller's default is returned.
 */
package com.lanrenia.sdk.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtil {
	/**
	 * This cache is shared across calls and reset to "" before a lookup, so a failed lookup is
	 * retried on the next call.
	 */
	private static String channel;
	public static String getChannel(Context context,String defaultChannel) {
        String source = defaultChannel;
        if (!TextUtils.isEmpty(channel)) {
        	source = channel;
        } else {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            // 如果之前保存过
            int currentPkgVer = getVersionCode(context);
            String SPK_YX_CHANNELNAME = "yxchannel";
            String SPK_YX_CHANNELNAME_VERSION = "yxchannel_version";
            channel = "";
            // The loop body runs once; each break skips the saved value when the version code is
            // unknown, nothing was saved, or it was saved by another version.
            do {
            	if (currentPkgVer == -1)
            		break;
            	int oldPkgVer = sp.getInt(SPK_YX_CHANNELNAME_VERSION, -1);
            	if (oldPkgVer == -1)
            		break;
            	if (currentPkgVer != oldPkgVer)
            		break;
                channel = sp.getString(SPK_YX_CHANNELNAME, "");
            } while (false);
            
            if (!TextUtils.isEmpty(channel))
            	source = channel;
            else {
            	// 如果获取不到，就直接从文件中读取 
            	channel = readChannelFromApk(context,SPK_YX_CHANNELNAME);
            	if (!TextUtils.isEmpty(channel)) {
            		source = channel;
            		sp = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString(SPK_YX_CHANNELNAME, channel);
                    ed.putInt(SPK_YX_CHANNELNAME_VERSION, getVersionCode(context));
                    ed.commit();
            	}
            }
        }
        return source;
    }

	/**
	 * 读取apk中以channelKey开头的文件名，取第一个"_"之后的部分作为渠道号
	 */
	private static String readChannelFromApk(Context context,String channelKey) {
		String apkFile = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		String channel = "";
		try {
			zipfile = new ZipFile(apkFile);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String fileName = entry.getName();
				// Only the first matching entry in zip order counts, and entry names include their
				// folder, so entries under a folder such as META-INF never match.
				if (fileName.startsWith(channelKey)) {
					channel = fileName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != zipfile) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Everything after the first underscore is kept, so "yxchannel_abc_1" yields "abc_1". A
		// name with no underscore, only a trailing underscore, or no match at all ("") splits into
		// fewer than two parts and gives "".
		String[] parts = channel.split("_");
		if (null == parts || parts.length < 2) {
			channel = "";
		} else {
			channel = channel.substring(parts[0].length() + 1);
		}
		return channel;
	}
	
	 private static int getVersionCode(Context context) {
        // Stays -1 if the lookup fails, which getChannel treats as no usable saved value.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
