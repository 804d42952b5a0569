/*
 * Exercises MainActivity's game page under Robolectric: start builds the activity through setup
 * and digs the WebView out of fl_container, and each test then drives the WebView's clients and
 * the activity's back handling through ShadowWebView. Checks cover the loaded home URL and title,
 * the toolbar's up icon on sub-pages, the WebView lifecycle following the activity, back
 * navigation with an exit prompt, and routing of non-http links to other apps with install hints.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrenia.hgame.sghj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The game page: the WebView, back and exit, and link routing.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {

    /**
     * Kept so the lifecycle test can pause, stop and destroy the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // fl_container holds the AgentWeb frame, the WebView first in it
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_container)).getChildAt(0);
        // Every test depends on this cast; if the frame's first child is not a WebView, start
        // throws ClassCastException.
        webView = (WebView) frame.getChildAt(0);
    }

    @Test
    public void gamePageLoadsTheGameShowsTitleAndBackIconAndFollowsTheActivity() {
        start();
        // The home URL comes from GlobalApplication's static game config, so the WebView must have
        // loaded exactly it.
        String home = GlobalApplication.mWebGame.getUrl();
        ShadowWebView web = shadowOf(webView);
        assertEquals(home, web.getLastLoadedUrl());

        web.getWebChromeClient().onReceivedTitle(webView, "Game");
        assertEquals("Game", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_container);
        // A URL beyond home, here with a #shop fragment, shows the up icon; finishing on home
        // removes it again.
        web.getWebViewClient().onPageFinished(webView, home + "#shop");
        assertNotNull(toolbar.getNavigationIcon());
        web.getWebViewClient().onPageFinished(webView, home);
        assertNull(toolbar.getNavigationIcon());

        // After setup the WebView is resumed but not paused; each later lifecycle step is checked
        // before the next one runs.
        assertTrue(web.wasOnResumeCalled());
        assertFalse(web.wasOnPauseCalled());
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        assertFalse(web.wasDestroyCalled());
        controller.stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void backGoesBackInHistoryElseAsksBeforeExiting() {
        start();
        ShadowWebView web = shadowOf(webView);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.setCanGoBack(true);
        // With history available, back consumes the key, goes back once and shows no dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        web.setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The negative button only closes the prompt: the process is not killed and the activity
        // keeps running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(exit.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(activity.isFinishing());

        // the toolbar's up button takes the same way
        RoboMenuItem up = new RoboMenuItem(android.R.id.home);
        // The up item goes back the same way; assertSame proves no new exit prompt was made while
        // history existed.
        web.setCanGoBack(true);
        activity.onOptionsItemSelected(up);
        assertEquals(2, web.getGoBackInvocations());
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        web.setCanGoBack(false);
        activity.onOptionsItemSelected(up);
        AlertDialog exit2 = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, exit2);
        assertTrue(exit2.isShowing());
        // The positive button exits by killing this process, which ShadowProcess records.
        exit2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void linksOtherThanHttpGoToOtherAppsWithAHintWhenMissing() {
        start();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // http and https links return false, so the WebView loads them itself and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://game.example/pay"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://game.example/pay"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Other schemes are handled here: a browsable ACTION_VIEW intent with the same URI is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("market://details?id=x"), out.getData());

        // checkActivities(true) makes startActivity fail when nothing can handle the intent, which
        // brings up the hints below.
        shadowOf(activity.getApplication()).checkActivities(true);
        String[][] hints = {{"alipays://platformapi/startapp", activity.getString(R.string.please_install_alipay_first)},
                {"weixin://wap/pay", activity.getString(R.string.please_install_wechat_first)},
                {"qq://pay", activity.getString(R.string.please_install_qq_first)}};
        for (String[] hint : hints) {
            assertTrue(client.shouldOverrideUrlLoading(webView, hint[0]));
            assertEquals(hint[0], hint[1], ShadowToast.getTextOfLatestToast());
        }
        // Unlike the payment schemes above, an unhandled market link shows no toast; the unchanged
        // count proves it.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
