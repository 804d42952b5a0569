/*
 * Receives the intents WeChat sends back to the app and passes them to the SDK's IWXAPI, which
 * calls back onReq and onResp. On creation it registers the shared WechatAuthManager first and
 * then handles the launching intent. Intents that arrive while an instance is already running are
 * handled in onNewIntent. Each response is turned into a numeric code and a localized message and
 * passed to the manager.
 */
package com.ralsalia.android.oauth.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.sdk.auth.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register creates the IWXAPI that getWxApi returns, so it has to run before the next
        // line.
        WechatAuthManager.getInstance().register(this);
        wxApi = WechatAuthManager.getInstance().getWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

        if (req instanceof SendAuth.Req) {
            Toast.makeText(this, "请求微信登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp resp) {

        // SDK codes map to manager codes as follows: success 0, cancel 1, denied or unsupported 2,
        // and any other code passes through unchanged. Every branch casts the response to
        // SendAuth.Resp.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 用户同意
                WechatAuthManager.getInstance().handleAuthResult(0, getString(R.string.errcode_success), (SendAuth.Resp) resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                WechatAuthManager.getInstance().handleAuthResult(1, getString(R.string.errcode_cancel), (SendAuth.Resp) resp);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 用户拒绝
                WechatAuthManager.getInstance().handleAuthResult(2, getString(R.string.errcode_deny), (SendAuth.Resp) resp);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                WechatAuthManager.getInstance().handleAuthResult(2, getString(R.string.errcode_unsupported), (SendAuth.Resp) resp);
                break;
            default:
                WechatAuthManager.getInstance().handleAuthResult(resp.errCode, getString(R.string.errcode_unknown), (SendAuth.Resp) resp);
                break;
        }
    }
}
