/*
 * Runs SyncHttp.request on a new background thread and hands its string result to the callback on
 * the main thread. A null or empty result goes to onFailure, and anything else goes to onSuccess.
 */
package com.lanrenia.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

/**
 * 异步http请求
 * */
public final class AsyncHttp{
	/**
	 * http回调接口
	 * */
	public interface ResponseCallback{
		/**
		 * 数据请求成功
		 * @Params
		 * response 请求成功后的值
		 * */
		void onSuccess(String response);
		/**
		 * 数据请求失败
		 * @Params
		 * response 请求失败后的值
		 * */
		void onFailure(String response);
	}
	public static void requestAsync(final String url,final Map<String,String> params,final ResponseCallback callback){
		// The handler is bound to the main looper rather than the caller's, so callbacks run on
		// the main thread whichever thread calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final String response = SyncHttp.request(url,params);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(TextUtils.isEmpty(response)){
							callback.onFailure(response);
						}else{
							callback.onSuccess(response);
						}
						
					}
				});
			}
			}).start();
	}
}
