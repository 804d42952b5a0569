package com.lanrenia.sdk.auth;

/**
 * 授权结果回调, code 为 0 时 msg 为登录结果, 否则为错误信息
 */
public interface AuthCallback {
	void onResult(int code, String msg);
}
