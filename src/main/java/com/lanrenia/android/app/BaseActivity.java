package com.lanrenia.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Base activity that keeps a context reference and shows dialogs hosted in fragments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate.
     */
    protected Context context;

    private Object lock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView and initData, so subclass implementations of those can use it.
        context = this;
        initView();
        initData();
    }

    // Turns on hardware acceleration for this window.
    protected void setLayoutNoLimits() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Shows the dialog in a fragment under the given tag, without a cancel listener.
     */
    protected final CancelableDialogFragment showDialog(Dialog dialog, String tag) {
        return showDialogWithCancel(dialog, tag, null);
    }

    /**
     * Replaces any fragment already added under the same tag, so a tag shows at most one dialog. A
     * null cancelListener leaves none set.
     */
    protected final CancelableDialogFragment showDialogWithCancel(Dialog dialog, String tag, DialogInterface.OnCancelListener cancelListener) {

        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction fT = getSupportFragmentManager().beginTransaction();
        if (f != null) {
            // drop the fragment already added under this tag
            fT.remove(f);
        }

        CancelableDialogFragment fragment = new CancelableDialogFragment();
        if (cancelListener != null) {
            fragment.setCancelListener(cancelListener);
        }
        fragment.setDialog(dialog);
        fT.add(fragment, tag);
        // shown from timers and callbacks too, after the state may have been saved
        fT.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only while the activity is not finishing and, on API 17 and above, not destroyed.
     * isDestroyed does not exist below API 17, hence the version check.
     */
    protected boolean isAlive() {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) && !isFinishing();
    }

    protected abstract void initView();

    protected abstract void initData();
}
