/*
 * Checks the game page's bulletin timing and limit, plus the warn dialog's OK button, by running
 * MainActivity under Robolectric. The show count lives in preferences under COUNT; the first test
 * seeds it with PrefsUtil, advances the main looper by simulated time and looks the dialog up by
 * its fragment tag.
 */
package com.lanrenia.hgame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;

import com.lanrenia.hgame.dialog.BulletinDialog;
import com.lanrenia.hgame.dialog.WarnDialog;
import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.util2.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The bulletin: 10 minutes after the game page starts, three times at most; and the warn dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinTest {

    private static final String COUNT = "7477_showBulletinCount";

    @Test
    public void bulletinShowsAfterTenMinutesAtMostThreeTimes() {
        // Seeding 1 means one showing is used; after this showing the count becomes 2.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), COUNT, 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 599 s is one second short of ten minutes, so nothing may be shown yet.
        ShadowLooper.idleMainLooper(599, TimeUnit.SECONDS);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("BulletinDialog"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BulletinDialog")).getDialog();
        assertTrue(d instanceof BulletinDialog);
        assertTrue(d.isShowing());
        assertEquals(2, PrefsUtil.getInt(a, COUNT, 0));
        d.findViewById(R.id.ib_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());

        // With the count at 3 the limit is reached: ten minutes pass with no dialog and the count
        // stays at 3.
        PrefsUtil.putInt(a, COUNT, 3);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("BulletinDialog"));
        assertEquals(3, PrefsUtil.getInt(a, COUNT, 0));
    }

    @Test
    public void warnDialogShowsAndItsOkButtonDismissesIt() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        WarnDialog d = new WarnDialog(a) {
        };
        d.show();
        assertTrue(d.isShowing());
        // The OK button dismisses at once, so no looper idling is needed before the check.
        d.findViewById(R.id.sdk7477_newest_btn_ok).performClick();
        assertFalse(d.isShowing());
    }
}
