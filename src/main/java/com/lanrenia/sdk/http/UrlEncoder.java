/*
 * Form-encodes a value as UTF-8, with spaces becoming "+"; if encoding fails it returns the
 * literal "URLEncoder Fail" instead of throwing.
 */
package com.lanrenia.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * url编码
 * */
public final class UrlEncoder {
	public static String encode(String value){
		try{
			return URLEncoder.encode(value,"UTF-8");
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}
		return "URLEncoder Fail";
	}
}
