/*
 * When the broadcast arrives, this registers the app with WeChat through the shared manager, using
 * the receiver's context.
 */
package com.ralsalia.android.oauth.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WechatRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context cxt, Intent intent) {
        WechatAuthManager.getInstance().register(cxt);
    }
}
