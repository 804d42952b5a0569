/*
 * Runs WeChat login. register builds and registers the SDK client from manifest metadata.
 * sendAuthRequest sends an auth request carrying a random state and keeps the callback.
 * handleAuthResult, called from WXEntryActivity, checks that state before trading the code for a
 * token over HTTP. Context, wxApi, callback and authState live on one lazily created instance, so
 * register must precede sendAuthRequest, which must precede any result. Every outcome reaches the
 * caller through callback.onResult as a code and a message.
 */
package com.ralsalia.android.oauth.wx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lanrenia.sdk.http.HttpRequest;
import com.lanrenia.sdk.auth.AuthCallback;
import com.lanrenia.sdk.metadata.MetaDataReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WechatAuthManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile WechatAuthManager instance;
    private Context context;
    private IWXAPI wxApi;
    private AuthCallback callback;
    /**
     * State sent with the pending request; each result clears it, so a given state is accepted at
     * most once.
     */
    private String authState;

    public static WechatAuthManager getInstance() {
        if (instance == null) {
            synchronized (WechatAuthManager.class) {
                if (instance == null) {
                    instance = new WechatAuthManager();
                }
            }
        }
        return instance;
    }

    private WechatAuthManager() {}

    private String getAppId() {
        return MetaDataReader.readMetaData(context, "com.tencent.mm.opensdk.AppId");
    }

    private String getAppSecret() {
        return MetaDataReader.readMetaData(context, "com.tencent.mm.opensdk.AppSecret");
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 130 random bits written in base 32 give a string of at most 26 characters, since 130 / 5 =
     * 26.
     */
    private static String newAuthState() {
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    public void register(Context cxt) {
        // Keeps the application context rather than the caller, so the static instance does not
        // hold on to an activity.
        context = cxt.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(context, getAppId(), true);
        wxApi.registerApp(getAppId());
    }

    public void attachContext(Context cxt, int reqCode, int resultCode, Intent data) {
        context = cxt.getApplicationContext();
    }

    public void sendAuthRequest(AuthCallback callback) {
        // When WeChat is missing, only a toast is shown: no request is sent and the callback is
        // not stored.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "没有安装微信", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            authState = newAuthState();
            req.state = authState;
            wxApi.sendReq(req);

            this.callback = callback;
        }
    }

    public void handleAuthResult(int errCode, String errMsg, SendAuth.Resp resp) {

        // Only code 0 goes on to the token request; any other code goes straight to the callback
        // with its message.
        if (errCode == 0) {
            String code = resp.code;
            String state = resp.state;
            // Reading and then clearing authState means a repeated response finds null and is
            // rejected with code 2.
            String expectedState = authState;
            authState = null;
            if (expectedState == null || !expectedState.equals(state)) {
                callback.onResult(2, "state mismatch");
                return;
            }
            requestAccessToken(code);
        } else {
            callback.onResult(errCode, errMsg);
        }
    }

    //通过code获取access_token
    private void requestAccessToken(String code) {
        // Builds the authorization_code token request from the manifest app id and secret plus the
        // one-time code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token"
                + "?appid=" + getAppId()
                + "&secret=" + getAppSecret()
                + "&code=" + code
                + "&grant_type=authorization_code";
        HttpRequest.get(url, new HttpRequest.StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // Any body containing the text errcode is treated as an error, and its errcode
                    // and errmsg are passed on unchanged.
                    if (response.contains("errcode")) {
                        int errcode = jo.getInt("errcode");
                        String errmsg = jo.getString("errmsg");
                        callback.onResult(errcode, errmsg);
                    } else {
                        // getString throws JSONException when a key is absent, so any missing
                        // field, unionid included, ends in code 2 with the exception message.
                        jo.getString("access_token");
                        jo.getString("expires_in");
                        jo.getString("refresh_token");
                        jo.getString("openid");
                        jo.getString("scope");
                        String unionid = jo.getString("unionid");
                        // On success the message argument carries the unionid instead of an error
                        // text.
                        callback.onResult(0, unionid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(2, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(2, e.getMessage());
                }
            }

            @Override
            public void onFailure(String response) {
                // Transport failures also report code 2, with the response text as the message.
                callback.onResult(2, response);
            }
        });
    }
}
