/*
 * Covers what runs before the game page: the application reading manifest values and installing
 * CrashHandler, the splash's device report and its 3 s hand-off to MainActivity, and ChannelUtil's
 * channel lookup. Each test gets a fresh StubServer on port 443 for the report, and a
 * TemporaryFolder for crash files and fake APKs.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.lanrenia.android.app.BaseApplication;
import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.cps.CpsConfig;
import com.lanrenia.sdk.util.CrashHandler;
import com.lanrenia.sdk.util2.ChannelUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stub.StubServer;

/**
 * The app start, the splash and the channel id.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(443, "sample_tg_key");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void appStartReadsTheManifestAndCapturesCrashes() throws Exception {
        // These values are read when Robolectric creates the application from the manifest, before
        // the test body runs.
        assertEquals("1001", GlobalApplication.mWebGame.getAppId());
        assertEquals("sample_tg_key", GlobalApplication.mWebGame.getTgKey());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());

        // a crash is written under the crash path, then handed to the handler that was there before
        final List<Throwable> before = new ArrayList<>();
        // Installed first so CrashHandler.init records it as the previous handler and the hand-off
        // can be observed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.add(e));
        File crashDir = new File(tmp.getRoot(), "crash");
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), crashDir.getPath());
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        File[] files = crashDir.listFiles();
        // Exactly one crash-<time>.log file is expected, because the folder is new for this test.
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("boom"));
        assertSame(crash, before.get(0));
    }

    @Test
    public void splashReportsTheDeviceSignedAndOpensTheGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No channel is found in the test APK, so the URL carries the fallback value unknown.
        assertEquals("https://game.example/index.html?channel=unknown", GlobalApplication.mWebGame.getUrl());

        // the permission prompt was raised from the splash; a refusal still sends the report
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(server.reports.isEmpty());
        // A mixed answer, with the second permission refused (-1), must still send the report,
        // only without an IMEI.
        splash.onRequestPermissionsResult(1, asked, new int[]{0, -1, 0});
        StubServer.Report report = server.reports.poll(10, TimeUnit.SECONDS);
        assertEquals("/h5tj/index.php/user/install", report.path);
        assertTrue(report.signOk);
        assertEquals("unknown", report.params.get("channel"));
        assertEquals("", report.params.get("imei"));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The game page is opened without its toolbar, and the splash fades in its successor and
        // finishes itself.
        assertFalse(next.getBooleanExtra("KEY_SHOW_TOOLBAR", true));
        assertEquals(R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashWithinThreeSecondsOpensNothing() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // The only started activity so far is the permission prompt; reading it here also takes it
        // off the queue.
        assertNotNull(shadowOf(c.get()).getNextStartedActivity()); // the permission prompt
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Destroying after 2 s, before the 3 s delay ends, must cancel the pending start, so
        // nothing is started later.
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void channelComesFromTheApkEntryAndIsKeptPerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a channel entry in the APK, the given fallback is returned.
        assertEquals("unknown", ChannelUtil.getChannel(app, CpsConfig.getFallbackChannel()));

        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // An entry named with the yxchannel_ prefix carries the channel; the part after the
            // prefix is returned.
            zip.putNextEntry(new ZipEntry("yxchannel_7477_a"));
            zip.closeEntry();
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("7477_a", ChannelUtil.getChannel(app, "unknown"));

        // a new process of the same version reads the saved channel, not the APK
        app.getApplicationInfo().sourceDir = tmp.newFile("other.apk").getPath();
        // Clearing the private static cache by reflection acts as a fresh process; the read then
        // cannot come from the new APK, which has no entry.
        Field cached = ChannelUtil.class.getDeclaredField("channel");
        cached.setAccessible(true);
        cached.set(null, null);
        assertEquals("7477_a", ChannelUtil.getChannel(app, "unknown"));
        // Cleared again so later tests in the same JVM do not see this channel.
        cached.set(null, null);
    }
}
