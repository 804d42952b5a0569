package com.lanrenia.sdk.http;

/**
 * 简单的http请求入口, 回调在主线程
 * */
public final class HttpRequest {

	/**
	 * 字符串结果回调
	 * */
	public interface StringCallback extends AsyncHttp.ResponseCallback {
	}

	/**
	 * GET请求; an empty or failed answer goes to onFailure.
	 * */
	public static void get(String url, StringCallback callback) {
		AsyncHttp.requestAsync(url, null, callback);
	}

}
