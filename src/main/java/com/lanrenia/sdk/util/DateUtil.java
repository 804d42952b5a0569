package com.lanrenia.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * Formats a server time, given as seconds since the epoch, with the pattern in the default
	 * locale and time zone.
	 * @param time seconds since the epoch, e.g. "1500000000"
	 * @param pattern e.g. "yyyy-MM-dd"
	 */
	public static String format(String time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
	}

}
