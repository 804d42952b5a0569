/*
 * Sets up logging at process start and, outside debug mode, the SDK file manager and crash
 * handler, then loads the game's configuration into the static mWebGame. getWebGame reads the
 * app's manifest meta-data, and the deprecated getWebGameFromXML reads an asset file. Both fill
 * and return the same cached field, so whichever runs first wins and later calls return that
 * object unchanged. Activities fetch the config through getWebGame, so changes one of them makes
 * to it are seen by every later reader.
 */
package com.lanrenia.hgame.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.lanrenia.android.app.BaseApplication;
import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.sdk.file.SdkFileManager;
import com.lanrenia.sdk.util.CrashHandler;
import com.lanrenia.sdk.util.LogUtil;
import com.lanrenia.sdk.xml.WebGameXmlParser;

import java.io.InputStream;

public class GlobalApplication extends BaseApplication {
    public static final String TAG = "GlobalApplication";

    private final LogUtil logger = LogUtil.getInstance();

    public static WebGame mWebGame;


    @Override
    public void onCreate() {
        super.onCreate();

        // LogUtil takes the same root directory name as SdkFileManager before anything is logged.
        LogUtil.rootDirName = SdkFileManager.rootDirName;
        // In debug mode only the log level is set; the file manager and crash handler are set up
        // only in the other branch.
        if (SdkFileManager.debugMode) {
            // 日志
            LogUtil.setLevel(android.util.Log.DEBUG);
        } else {
            // 日志
            LogUtil.setLevel(android.util.Log.INFO);
            SdkFileManager.getInstance().init(context);
            // 异常捕获
            CrashHandler.getInstance().init(this, SdkFileManager.getInstance().getCrashPath());
        }
        logger.info("BEGIN-->log level:" + LogUtil.getLevel());


        // Runs at process start, so mWebGame is already filled from meta-data when any activity
        // calls getWebGame.
        mWebGame = getWebGame();
    }

    @Deprecated
    public WebGame getWebGameFromXML() {
        if (mWebGame == null) {
            try (InputStream is = getResources().getAssets().open("webgame_target.xml")) {
                WebGameXmlParser parser = new WebGameXmlParser();
                // Only the first parsed entry is kept; on any exception the field stays null and
                // null is returned.
                mWebGame = parser.parse(is).get(0);
                logger.debug(mWebGame.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mWebGame;
    }

    public WebGame getWebGame() {
        if (mWebGame == null) {
            try {
                mWebGame = new WebGame();
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getInt gives 0 when the key is missing, and the concatenation turns the
                // number into a string, e.g. 123 becomes "123".
                mWebGame.setAppId(appInfo.metaData.getInt("YX7477_APPID") + "");
                mWebGame.setAppKey(appInfo.metaData.getString("YX7477_APPKEY"));
                mWebGame.setTgKey(appInfo.metaData.getString("YX7477_TGKEY"));
                mWebGame.setUrl(appInfo.metaData.getString("YX7477_WEBGAMEURL"));
                mWebGame.setUmengAppKey(appInfo.metaData.getString("UMENG_APPKEY"));
                logger.debug(mWebGame.toString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return mWebGame;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
