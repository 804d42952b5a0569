/*
 * Fragment-based base activity; initViews and initVariables are left empty for subclasses.
 */
package com.lanrenia.hgame.app;

import com.lanrenia.android.app.BaseFragmentActivity;

public class WGBaseFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initVariables() {

    }
}
