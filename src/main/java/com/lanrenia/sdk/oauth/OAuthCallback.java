package com.lanrenia.sdk.oauth;

import com.lanrenia.sdk.auth.AuthCallback;

/**
 * 第三方登录回调
 */
public interface OAuthCallback extends AuthCallback {
}
