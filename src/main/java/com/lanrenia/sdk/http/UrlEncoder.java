package com.lanrenia.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * url度的格式化
 * */
public final class UrlEncoder {
	public static String encode(String laws){
		try{
			return URLEncoder.encode(laws,"UTF-8");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return "URLEncoder Fail";
	}
}
