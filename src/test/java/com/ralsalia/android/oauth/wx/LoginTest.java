package com.ralsalia.android.oauth.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrenia.hgame.app.MainActivity;
import com.lanrenia.hgame.sghj.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.StubServer;

/**
 * WeChat and QQ login from the game page's links. The test plays WeChat's part.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    private Application app;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(443, "sample_tg_key");
        app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AgentWeb adds the WebView as its frame's first child; this relies on that frame being
        // the container's first child.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildAt(0);
        web = (WebView) frame.getChildAt(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void installWeChat() throws Exception {
        // Reflection reads the private WX_APP_SIGNATURE, so the installed package's signature
        // equals that value.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void click(String url) {
        // A true return means the app handled the link itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** WeChat answers the auth request the app sent it. */
    private void answer(int errCode, String code, boolean sameState) {
        // The app's last started activity is its request to WeChat. Its extras rebuild the
        // request, whose state is echoed back or replaced by "other" to force a mismatch.
        SendAuth.Req req = new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = sameState ? req.state : "other";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // Overriding getPackageName makes the message appear to come from com.tencent.mm.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The intent that send() started is given the token extra and used to create
        // WXEntryActivity, which handles the response.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    private String awaitToast() throws InterruptedException {
        // Idles the main looper for up to 100 rounds of 50 ms, about 5 s, until any toast shows.
        // It returns that toast's text, or null if none came.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void weChatLoginSendsTheUnionidToThePage() throws Exception {
        installWeChat();
        click("yxkj://oauth/wechat");
        answer(0, "c1", true);
        String url = null;
        // Waits until the page is handed a javascript: URL, at most about 5 s.
        for (int i = 0; i < 100 && (url == null || !url.startsWith("javascript:")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            url = shadowOf(web).getLastLoadedUrl();
        }
        // The callback should carry "u" plus 16 lowercase hex digits and the provider name.
        assertTrue(url, url.matches("javascript:nativeLoginCallback\\(\"u[0-9a-f]{16}\", \"wechat\"\\)"));
    }

    @Test
    public void weChatMissing() throws Exception {
        // WeChat was not installed, so the toast shows without waiting.
        click("yxkj://oauth/wechat");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatCancelled() throws Exception {
        installWeChat();
        click("yxkj://oauth/wechat");
        // An errCode of -2 with no code should show the auth library's cancel string.
        answer(-2, null, true);
        assertEquals(app.getString(com.lanrenia.sdk.auth.R.string.errcode_cancel), awaitToast());
    }

    @Test
    public void weChatStateMismatch() throws Exception {
        installWeChat();
        click("yxkj://oauth/wechat");
        answer(0, "c1", false);
        assertEquals("state mismatch", awaitToast());
    }

    @Test
    public void weChatTokenRefused() throws Exception {
        installWeChat();
        click("yxkj://oauth/wechat");
        // The StubServer refuses this code, and its error text becomes the toast.
        answer(0, server.refusedCode, true);
        assertEquals("invalid code", awaitToast());
    }

    @Test
    public void weChatRefreshRegistersTheApp() throws Exception {
        installWeChat();
        // After the refresh broadcast, the app's sent broadcasts must include the register action.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShadowLooper.idleMainLooper();
        boolean registered = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            registered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction());
        }
        assertTrue(registered);
    }

    @Test
    public void qqLoginShowsTheSdkMessage() throws Exception {
        // No QQ package is installed, so the SDK's message shows as a toast.
        click("yxkj://oauth/qq");
        assertEquals("没有安装QQ", awaitToast());
    }
}
