/*
 * Stand-in for the messenger open SDK's sign-in surface, which no registry here serves: the sign-in
 * service is not rebuilt, so it answers as a device without the messenger app installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Reports at once to the listener that the app is not installed.
     *
     * @return -1
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "没有安装QQ", null));
        return -1;
    }

    /**
     * There is never a sign-in result to deliver.
     *
     * @return false
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
