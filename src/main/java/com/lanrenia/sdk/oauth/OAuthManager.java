/*
 * Runs third-party login behind a lazily built singleton. init keeps the application context,
 * registers with WechatAuthManager and creates the Tencent instance from the manifest's QQ app id,
 * so it must run before loginWithQQ. WeChat login goes straight to WechatAuthManager; QQ login
 * maps QQ's complete, error and cancel answers onto the callback's code and msg. The host
 * activity's onActivityResult is forwarded to both providers.
 */
package com.lanrenia.sdk.oauth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.auth.R;
import com.lanrenia.sdk.metadata.MetaDataReader;
import com.lanrenia.sdk.util2.Logger;
import com.ralsalia.android.oauth.wx.WechatAuthManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 第三方登录管理: 微信经 WechatAuthManager, QQ 经 QQ SDK
 */
public class OAuthManager {

	/**
	 * 只保存 application context
	 */
	@SuppressLint("StaticFieldLeak")
	private static volatile OAuthManager instance;

	private final Logger logger = Logger.getInstance();
	private Context context;
	private Tencent tencent;
	private IUiListener qqListener;

	public static OAuthManager getInstance() {
		// Double-checked locking; volatile makes another thread see a fully built instance.
		if (instance == null) {
			synchronized (OAuthManager.class) {
				if (instance == null) {
					instance = new OAuthManager();
				}
			}
		}
		return instance;
	}

	private OAuthManager() {}

	/**
	 * 注册微信, 创建QQ实例
	 */
	public void init(Context cxt) {
		context = cxt.getApplicationContext();
		WechatAuthManager.getInstance().register(context);
		tencent = Tencent.createInstance(MetaDataReader.readMetaData(context, "com.tencent.tauth.AppId"), context);
	}

	/**
	 * 微信登录, 成功时 msg 为 unionid
	 */
	public void loginWithWeChat(OAuthCallback callback) {
		WechatAuthManager.getInstance().sendAuthRequest(callback);
	}

	/**
	 * QQ登录, 成功时 msg 为 openid
	 */
	public void loginWithQQ(Activity activity, final OAuthCallback callback) {
		// Kept in a field because onActivityResult must pass this same listener to
		// Tencent.onActivityResultData.
		qqListener = new IUiListener() {
			@Override
			public void onComplete(Object response) {
				callback.onResult(0, ((JSONObject) response).optString("openid"));
			}

			@Override
			public void onError(UiError e) {
				logger.error(e.errorCode + "," + e.errorDetail);
				callback.onResult(e.errorCode, e.errorMessage);
			}

			@Override
			public void onCancel() {
				// Cancel is reported as code 1 with the cancel text from resources, read through
				// the stored context.
				callback.onResult(1, context.getString(R.string.errcode_cancel));
			}
		};
		tencent.login(activity, "all", qqListener);
	}

	/**
	 * 由宿主 Activity 的 onActivityResult 转发
	 */
	public void onActivityResult(Context cxt, int requestCode, int resultCode, Intent data) {
		WechatAuthManager.getInstance().attachContext(cxt, requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
	}
}
