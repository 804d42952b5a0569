/*
 * Drives the app end to end under Robolectric and prints each stage rather than asserting it. A
 * StubServer collects the device report the splash sends once permissions are answered; the main
 * looper is advanced by hand to fire the splash timer, and the next activity is built from the
 * intent the splash recorded. show reads the first WebView's last URL, the latest dialog and the
 * latest toast from Robolectric shadows.
 */
package com.lanrenia.hgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.StubServer;

/**
 * The start: Robolectric plays Android's host. With the stub servers running on this machine, it
 * starts the app from its manifest (GlobalApplication, then the launcher activity), answers the
 * permission prompt as a user who allows it, lets the splash run its 3 s and prints what the
 * screen then shows. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Stopped in the finally block, so a failing step still frees port 443.
        StubServer server = new StubServer(443, "sample_tg_key");
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Uses the manifest's launcher intent rather than a fixed class, so the run follows
            // whatever activity the manifest names.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show("launcher", splash);

            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            // A new int array is all zeros, which equals PERMISSION_GRANTED, so every asked
            // permission is reported as allowed.
            int[] granted = new int[asked.length];
            splash.onRequestPermissionsResult(1, asked, granted);
            System.out.println("permissions granted: " + String.join(", ", asked));
            // Waits up to 10 s because the report arrives on the server's thread; null means none
            // came and is printed as none.
            StubServer.Report report = server.reports.poll(10, TimeUnit.SECONDS);
            System.out.println("device report: " + (report == null ? "none" : report.path + (report.signOk ? " (signed)" : " (bad sign)")));

            // Advancing the main looper by 3 s fires the splash's delayed start of the next
            // activity.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Polls up to 50 times, 100 ms apart (5 s at most), idling the looper each time, until
            // a dialog appears; the screen is printed either way.
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            show("screen", main);
        } finally {
            server.stop();
        }
    }

    private static void show(String what, Activity activity) {
        System.out.println(what + ": " + activity.getClass().getName());
        WebView web = find(activity.getWindow().getDecorView());
        if (web != null) {
            System.out.println("  WebView URL: " + shadowOf(web).getLastLoadedUrl());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + dialog.getClass().getSimpleName());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first search over the view tree, returning the first WebView found or null.
     */
    private static WebView find(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
