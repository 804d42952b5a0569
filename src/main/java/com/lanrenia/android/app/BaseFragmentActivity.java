package com.lanrenia.android.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base fragment activity: sets up its variables, then its views, in onCreate.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
        initViews();
    }

    protected abstract void initVariables();

    protected abstract void initViews();
}
