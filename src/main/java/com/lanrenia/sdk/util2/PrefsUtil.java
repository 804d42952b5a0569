package com.lanrenia.sdk.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与SharedPreferences相关的操作
 * */
public final class PrefsUtil {
	
	public static String prefsName;
	/**
	 * 向SharedPreferences中插入数据
	 * @param context
	 * 		当前上下文
	 * @param key
	 * 		对应的键
	 * @param value
	 * 		对应的值
	 * */
	public static void putString(Context context,String key,String value){
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
														.edit();
		editor.putString(key, value);
		editor.apply();
	}
	/**
	 * 从SharedPreferences中取出数据
	 * @param context
	 * 		当前上下文
	 * @param key
	 * 		相应的键
	 * @param defaultValue
	 * 		取出失败后的默认值
	 * */
	public static String getString(Context context,String key,String defaultValue){
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp !=null ? sp.getString(key, defaultValue) : defaultValue;
	}
	
	/**
	 * 向SharedPreferences中插入int数据
	 * @param context
	 * 		当前上下文
	 * @param key
	 * 		对应的键
	 * @param value
	 * 		对应的值
	 * */
	public static void putInt(Context context,String key,int value){
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
														.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	/**
	 * 从SharedPreferences中取出int数据
	 * @param context
	 * 		当前上下文
	 * @param key
	 * 		相应的键
	 * @param defaultValue
	 * 		取出失败后的默认值
	 * */
	public static int getInt(Context context,String key,int defaultValue){
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp !=null ? sp.getInt(key, defaultValue) : defaultValue;
	}
	
}
