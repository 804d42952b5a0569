/*
 * Drives the app's upgrade flow end to end under Robolectric against a StubServer. Launching
 * MainActivity brings up an UpNoticeDialog, and its buttons either start the download through
 * UpgradeService or only dismiss it. The tests then check the notification's progress, the saved
 * APK, the install intent, and that the service stops when the activity is destroyed. The download
 * runs off the main thread and posts its work to the main looper, so await and followNotification
 * alternate short sleeps with looper steps. Each test gets a fresh server from setUp, and prompt
 * must run before text because it stores the dialog in d.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrenia.hgame.dialog.UpNoticeDialog;
import com.lanrenia.hgame.service.UpgradeService;
import com.lanrenia.hgame.sghj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import stub.StubServer;

/**
 * The upgrade: the check, the prompt, the download with its notification and the install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * Tests change this server's downloadPath and upgradeVersion fields to steer what the app
     * receives.
     */
    private StubServer server;
    private Application app;
    /**
     * Set only by prompt(); until then text() would fail on null.
     */
    private UpNoticeDialog d;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(443, "sample_tg_key");
        app = RuntimeEnvironment.getApplication();
        // The test later looks for the APK in the external storage directory, so storage must read
        // as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as Android does: bindService creates the service and connects its onBind(bound intent)
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so clearing this keeps real-service binding from leaking
        // into later test classes.
        System.clearProperty("robolectric.bindRealServices");
        server.stop();
    }

    /**
     * Polls at most 500 times with a 10 ms sleep, about 5 s, idling the main looper each round so
     * posted work runs. The final assert turns a timeout into a test failure instead of a silent
     * return.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private ActivityController<MainActivity> prompt() throws Exception {
        // setup() runs the activity through create, start and resume; the controller is returned
        // so a test can destroy it later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof UpNoticeDialog);
        d = (UpNoticeDialog) ShadowDialog.getLatestDialog();
        return c;
    }

    /**
     * Reads a TextView from the dialog stored by prompt(), so prompt() must have run.
     */
    private String text(int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Steps the main looper until the notification came and went: the progress it showed. */
    private List<Integer> followNotification() throws Exception {
        // Runs the main looper one task at a time rather than idling it, so every progress post is
        // seen before the next replaces it. When the looper is idle it sleeps 5 ms to let the
        // download thread post. It stops once something was shown and the manager is empty again,
        // or after 2000 rounds.
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 2000 && (shown.isEmpty() || nm.size() > 0); i++) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
            Notification n = nm.getNotification(0);
            if (n != null) {
                // An auto-cancel notification counts as the finished one, recorded as 100.
                // Otherwise the progress is read by inflating the RemoteViews and finding the
                // progress bar.
                int p = (n.flags & Notification.FLAG_AUTO_CANCEL) != 0 ? 100 : ((ProgressBar) n.contentView
                        .apply(app, null).findViewById(R.id.notifi_upgrade_progress)).getProgress();
                // Only changes are kept, so posts of 3, 3, 4 record [3, 4].
                if (shown.isEmpty() || shown.get(shown.size() - 1) != p) {
                    shown.add(p);
                }
            }
        }
        // If the rounds ran out while the notification was still shown, this fails.
        assertEquals(0, nm.size());
        return shown;
    }

    @Test
    public void newerVersionPromptsDownloadsWithProgressAndInstalls() throws Exception {
        ActivityController<MainActivity> c = prompt();
        // These values are the ones the StubServer's upgrade answer is expected to produce in the
        // dialog.
        assertEquals("最新版本：2.0", text(R.id.sdk7477_download_tv_version));
        assertEquals("大小：200KB", text(R.id.sdk7477_download_tv_size));
        assertEquals("更新日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                text(R.id.sdk7477_download_tv_update_date));
        assertEquals("version 2.0", text(R.id.sdk7477_download_tv_msg));

        // OK should dismiss the dialog and start the download.
        d.findViewById(R.id.sdk7477_update_btn_ok).performClick();
        assertFalse(d.isShowing());
        // a 1 KB read is under 1 %, so every step shows; 100: the finished (auto-cancel) notification
        assertEquals(IntStream.rangeClosed(0, 100).boxed().collect(Collectors.toList()), followNotification());

        File apk = new File(Environment.getExternalStorageDirectory(), "sghj_22.0.apk");
        // A length equal to StubServer.APK_SIZE shows the whole body was written.
        assertEquals(StubServer.APK_SIZE, apk.length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());

        // Reflection reaches MainActivity's private binder, so the test can wait on isFinished
        // before destroying the activity and does not depend on timing.
        Field f = MainActivity.class.getDeclaredField("upgradeBinder");
        f.setAccessible(true);
        UpgradeService.UpgradeBinder binder = (UpgradeService.UpgradeBinder) f.get(c.get());
        await(binder::isFinished);
        // a finished download lets the activity's end stop the service
        c.destroy();
        assertEquals(UpgradeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void failedDownloadClearsTheNotificationAndInstallsNothing() throws Exception {
        // The test expects a download from this address to fail.
        server.downloadPath = "https://upgrade.example/files/missing.apk";
        ActivityController<MainActivity> c = prompt();
        d.findViewById(R.id.sdk7477_update_btn_ok).performClick();
        // The notification showed 0 once and was then cleared, and no install activity follows.
        assertEquals("[0]", followNotification().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a failed download has ended too, so the activity's end stops the service
        c.destroy();
        assertEquals(UpgradeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceRestartedWithoutUpgradeDataNeitherCrashesNorKeepsItsNotification() throws Exception {
        // The static data is cleared, and the service is built directly rather than bound, as
        // after a restart.
        UpgradeService.upgradeData = null;
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();
        // A null intent with start id 1 is what a restarted sticky service receives.
        service.onStartCommand(null, 0, 1);
        // onBind is called by hand because the service was not created through bindService.
        UpgradeService.UpgradeBinder binder = (UpgradeService.UpgradeBinder) service.onBind(new Intent());
        // no download address: the download fails at once
        binder.startDownload();
        assertEquals("[0]", followNotification().toString());
        assertTrue(binder.isFinished());
    }

    @Test
    public void cancelBindsNothingAndTheSameVersionPromptsNothing() throws Exception {
        prompt();
        d.findViewById(R.id.sdk7477_update_btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        // An empty list shows that cancel never bound UpgradeService.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // With the server reporting version 1, the test expects no prompt. There is no condition
        // to wait on, so it idles about 1 s and then checks that the latest dialog is still the
        // old one.
        server.upgradeVersion = 1;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertSame(d, ShadowDialog.getLatestDialog());
    }
}
