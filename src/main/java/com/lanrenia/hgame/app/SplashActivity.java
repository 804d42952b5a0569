/*
 * Full-screen launch screen. initView fetches the shared WebGame, then initData shows the splash
 * layout, starts analytics and schedules MainActivity after 3000 ms. Analytics setup appends the
 * channel id to the game URL on that same WebGame object, which GlobalApplication caches
 * statically, so MainActivity loads the URL with the channel. Leaving early cancels the switch.
 */
package com.lanrenia.hgame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.file.SdkFileManager;
import com.lanrenia.sdk.stat.UmengStat;
import com.lanrenia.sdk.umeng.UmengAgent;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.LogUtil;

public class SplashActivity extends WGBaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    private final LogUtil logger = LogUtil.getInstance();

    private WebGame webGame;
    private final Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtil.addActivity(this, SplashActivity.class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // context is assigned before the base onCreate runs, so code reached from it already sees
        // this activity.
        context = this;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        logger.debug("initVariables");
        webGame = ((GlobalApplication) getApplication()).getWebGame();
    }


    @Override
    protected void initData() {
        setContentView(R.layout.activity_splash);
        // The URL change in initAnalytics is made at once, while MainActivity is opened only after
        // the delay, so it always reads the changed URL.
        initAnalytics(this);
        navigateToMain();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash within the 3 s drops the pending opening of MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AnalyAgent asked for its permissions from this screen at start.
        AnalyAgent.onRequestPermissionsResult(this, requestCode, permissions, grantResults);//授权申请回调
    }


    /**
     * 初始化统计
     *
     * @param act
     */
    private void initAnalytics(Activity act) {
        //初始化SDK
        AnalyAgent.init(act);
        AnalyAgent.setDebug(SdkFileManager.debugMode);
        // config.mChannelId is read after startWithConfigure and goes both to Umeng and onto the
        // game URL.
        AnalyAgent.AnalyConfig config = new AnalyAgent.AnalyConfig(act, webGame.getAppId(), webGame.getTgKey(), AnalyAgent.EScenarioType.E_7477_H5GAME, true);
        AnalyAgent.startWithConfigure(config);

        // 渠道id拼接到游戏地址后
        String exchangeUrl = webGame.getUrl() + config.mChannelId;
        initUmeng(context, webGame.getUmengAppKey(), config.mChannelId);

        // Writes back into the shared object, so MainActivity's homeUrl becomes this longer URL.
        webGame.setUrl(exchangeUrl);
    }

    /**
     * 初始化Umeng sdk
     *
     * @param context
     * @param appkey   umeng的appkey
     * @param channel  渠道id
     */
    public void initUmeng(Context context, String appkey, String channel) {

        // Umeng debug mode follows SdkFileManager.debugMode, while logging is switched on and
        // automatic page tracking off in every build.
        UmengStat.setDebugMode(SdkFileManager.debugMode);
        UmengStat.init(context);
        UmengStat.setTestMode(false);
        UmengAgent.Config umengConfig = new UmengAgent.Config(context, appkey, channel, UmengAgent.ScenarioType.E_UM_GAME);
        UmengStat.startWithConfigure(umengConfig);
        UmengStat.setScenarioType(context, UmengAgent.ScenarioType.E_UM_GAME);
        UmengStat.setLogEnabled(true);
        UmengStat.setPageTrackDisabled(true);

    }


    /**
     * 跳转到主界面
     */
    private void navigateToMain() {
        // After 3000 ms, opens MainActivity without the toolbar and with fade animations, then
        // finishes so Back does not return here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                i.putExtra("KEY_SHOW_TOOLBAR", false);
                ActivityUtil.startActivity(context, i, R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 3000);
    }

}
