/*
 * Common base for the game's activities: it sets a translucent window format and no-limits layout
 * before the base onCreate, leaves initView and initData empty for subclasses, and reports resume
 * and pause to both AnalyAgent and UmengStat.
 */
package com.lanrenia.hgame.app;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.lanrenia.android.app.BaseActivity;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.stat.UmengStat;

public class WGBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setLayoutNoLimits();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计时长
        AnalyAgent.onResume(this);
        UmengStat.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计时长
        AnalyAgent.onPause(this);
        UmengStat.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only AnalyAgent is told of destruction; UmengStat gets no call here.
        AnalyAgent.onDestroy(this);
    }

}
