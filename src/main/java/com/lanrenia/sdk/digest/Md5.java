/*
 * Computes the lowercase 32-character hexadecimal MD5 of a string's UTF-8 bytes. It uses one
 * MessageDigest that the static initializer creates and every call shares.
 */
package com.lanrenia.sdk.digest;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 * */
public final class Md5 {
	
	private static MessageDigest digest;
	
	private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	static{
		try{
			digest = MessageDigest.getInstance("MD5");
		}catch(NoSuchAlgorithmException e){
			Log.e("", "Get MD5 Digest failed.");
		}
	}

	/** takes a string and calculates the MD5 of that string. */
	public static String md5(String source) {
		try {
			digest.update(source.getBytes("UTF-8"));
			// digest() also resets the shared instance, so the next call's update starts from an
			// empty state.
			byte[] encodeBytes = digest.digest();
			
			StringBuilder sb = new StringBuilder(encodeBytes.length * 2);
			for (int i = 0; i < encodeBytes.length; i++) {
				// Each byte gives two hex digits, high nibble first; for example, byte 0xA7
				// becomes "a" then "7".
				sb.append(HEX_DIGITS[(encodeBytes[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[(encodeBytes[i] & 0x0f)]);
			}

			return sb.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
