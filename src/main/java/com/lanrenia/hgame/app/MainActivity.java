/*
 * Hosts the H5 game in an AgentWeb WebView and bridges it to native features. initView loads the
 * shared WebGame config, and initData builds the web view on its URL, then schedules the bulletin
 * and checks for an upgrade. Page navigations go through handleUrl: oauth links start native login
 * and report back into the page by JavaScript, http(s) links load in place, and other schemes are
 * handed to external apps. Back key and up button first try the web history, then ask to exit. A
 * newer server version offers a download run by UpgradeService, bound on demand and tracked
 * through upgradeBinder and serviceBound.
 */
package com.lanrenia.hgame.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.android.agentweb.MiddlewareChromeClient;
import com.ralsalia.android.agentweb.MiddlewareWebViewClient;
import com.ralsalia.android.agentweb.UIController;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.lanrenia.hgame.data.model.Upgrade;
import com.lanrenia.hgame.data.model.WebGame;
import com.lanrenia.hgame.dialog.BulletinDialog;
import com.lanrenia.hgame.dialog.UpNoticeDialog;
import com.lanrenia.hgame.service.UpgradeService;
import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.http.HttpRequest;
import com.lanrenia.sdk.metadata.MetaDataReader;
import com.lanrenia.sdk.oauth.OAuthCallback;
import com.lanrenia.sdk.oauth.OAuthManager;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.LogUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.util2.PrefsUtil;
import com.lanrenia.sdk.util2.SignUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;

public class MainActivity extends WGBaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    private final LogUtil logger = LogUtil.getInstance();

    private String homeUrl;
    private String currentUrl;
    private FrameLayout container;
    private Toolbar toolbar;
    private TextView titleView;

    private WebGame webGame;
    private UpgradeService.UpgradeBinder upgradeBinder;
    private boolean serviceBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtil.addActivity(this, MainActivity.class);
        // The keyboard stays hidden at start, and the window resizes when it opens so the page is
        // not covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setLayoutNoLimits();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        logger.debug("initVariables");
        OAuthManager.getInstance().init(context);
        // initData reads webGame.getUrl(), so this must have run before initData or that call
        // fails on null.
        webGame = ((GlobalApplication) getApplication()).getWebGame();
    }


    @Override
    protected void initData() {
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.fl_container);
        toolbar = findViewById(R.id.toolbar_container);
        toolbar.setNavigationIcon(null);
        titleView = findViewById(R.id.tv_title);
        // SplashActivity passes false, so a normal launch hides the toolbar; only a launcher that
        // sets this extra gets the up button.
        if (getIntent().getBooleanExtra("KEY_SHOW_TOOLBAR", false)) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // homeUrl is compared with each finished page to decide whether the back icon shows; the
        // URL may already carry the channel id appended by the splash screen.
        homeUrl = webGame.getUrl();
        logger.debug(homeUrl);

        // With DISALLOW, links to other pages stay inside this WebView.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setAgentWebWebSettings(createWebSettings())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setPermissionInterceptor(permissionInterceptor)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setAgentWebUIController(new UIController(this))
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .useMiddlewareWebChrome(createChromeClient())
                .useMiddlewareWebClient(createWebViewClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(homeUrl);
        // Both run once per creation of this activity: the bulletin fires 10 minutes later, and
        // the upgrade dialog appears when its request returns.
        scheduleBulletin();
        checkUpgrade();
    }


    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();//恢复
    }

    @Override
    protected void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause(); //暂停
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
        // Cancels OkHttpUtils requests tagged with context, so their callbacks do not arrive after
        // destruction.
        OkHttpUtils.getInstance().cancelTag(context);
        // serviceBound is true only between onServiceConnected and onServiceDisconnected, so
        // unbinding is skipped if no connection was made.
        if (serviceBound) {
            unbindService(upgradeConnection);
        }
        // The upgrade service is stopped only when its download has ended, done or failed.
        // Otherwise it keeps running after this activity ends.
        if (upgradeBinder != null && upgradeBinder.isFinished()) {
            Intent upgradeIntent = new Intent(this, UpgradeService.class);
            stopService(upgradeIntent);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handleUrl starts QQ login with this activity, so results meant for it can arrive here
        // and are passed on to OAuthManager.
        OAuthManager.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Reached through Activity.setTitle, which webChromeClient calls with each page title, so
        // the toolbar text follows the page.
        titleView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key: web history first, and the exit dialog only
                // when AgentWeb does not handle it.
                if (agentWeb.handleKeyEvent(KeyEvent.KEYCODE_BACK, null)) {
                    return true;
                }
                showExitDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AnalyAgent.onRequestPermissionsResult(this, requestCode, permissions, grantResults);//授权申请回调
    }

    public IAgentWebSettings createWebSettings() {
        // Uses the AbsAgentWebSettings defaults unchanged.
        return new AbsAgentWebSettings() {
            private AgentWeb boundAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb aw) {
                this.boundAgentWeb = aw;
            }
        };
    }


    protected MiddlewareWebClientBase createWebViewClient() {
        // Empty middleware subclass; the field keeps the instance handed to the AgentWeb builder.
        return middlewareWebViewClient = new MiddlewareWebViewClient() {
        };
    }


    protected MiddlewareWebChromeBase createChromeClient() {
        return middlewareChromeClient = new MiddlewareChromeClient() {
        };
    }

    protected PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            // Returning false lets each permission request continue through AgentWeb's normal
            // handling.
            return false;
        }
    };


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pre-Lollipop path; both overloads end in handleUrl, so every API level routes links
            // the same way.
            return handleUrl(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // An empty URL string falls back to the default WebViewClient behaviour.
            return TextUtils.isEmpty(url) ? super.shouldOverrideUrlLoading(view, request) : handleUrl(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Exact string compare: a page URL that differs from homeUrl in any character, even a
            // query or fragment, shows the back icon.
            currentUrl = url;
            if (currentUrl.equals(homeUrl)) {
                toolbar.setNavigationIcon(null);
            } else {
                toolbar.setNavigationIcon(R.mipmap.ic_back);
            }
        }
    };


    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            logger.debug(title);
            // Activity.setTitle calls onTitleChanged, which puts the title into titleView.
            setTitle(title);
        }
    };

    /**
     * 处理url
     *
     * @param view
     * @param url
     * @return
     */
    private boolean handleUrl(final WebView view, String url) {
        // true tells the WebView the URL was handled here and must not be loaded; only http and
        // https set it to false.
        boolean override = true;

        logger.debug("OverrideUrl:" + url);

        // The oauth prefixes start native login. The page is told the result only when code is 0;
        // any other code is logged and its msg shown as a toast.
        if (url.startsWith("yxkj://oauth/wechat")) {
            OAuthManager.getInstance().loginWithWeChat(new OAuthCallback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code == 0) {
                        // msg is wrapped in double quotes, e.g. msg abc gives
                        // javascript:nativeLoginCallback("abc", "wechat").
                        String ret = String.format("javascript:nativeLoginCallback(%s, %s)", "\"" + msg + "\"", "\"wechat\"");
                        view.loadUrl(ret);
                    } else {
                        logger.error(code + "," + msg);
                        ToastUtil.showToast(context, msg);
                    }
                }
            });
        } else if (url.startsWith("yxkj://oauth/qq")) {
            // this is the activity itself, since handleUrl is a method of MainActivity; the
            // callback matches the one above with "qq" as second argument.
            OAuthManager.getInstance().loginWithQQ(this, new OAuthCallback() {
                @Override
                public void onResult(int code, String msg) {
                    if (code == 0) {
                        String ret = String.format("javascript:nativeLoginCallback(%s, %s)", "\"" + msg + "\"", "\"qq\"");
                        view.loadUrl(ret);
                    } else {
                        logger.error(code + "," + msg);
                        ToastUtil.showToast(context, msg);
                    }
                }
            });
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            // Ordinary web links are left to the WebView, so they open inside it.
            override = false;
        } else {
            try {
                // Any other scheme goes to an external app; BROWSABLE with null component and
                // selector makes the intent resolve like a link tapped in a browser, not to a
                // fixed component.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (url.startsWith("alipays:")) {
                    Toast.makeText(view.getContext(), R.string.please_install_alipay_first, Toast.LENGTH_SHORT)
                            .show();
                } else if (url.startsWith("weixin:")) {
                    Toast.makeText(view.getContext(), R.string.please_install_wechat_first, Toast.LENGTH_SHORT)
                            .show();
                } else if (url.startsWith("qq:")) {
                    Toast.makeText(view.getContext(), R.string.please_install_qq_first, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
        return override;
    }

    /**
     * 定时10分钟后显示公告。显示3次
     */
    private void scheduleBulletin() {
        // The one-element array lets the Runnable update the count while the variable stays final.
        // The stored count persists across launches, e.g. a stored 2 allows one more show that
        // stores 3, and later launches return here at once.
        final int[] count = {PrefsUtil.getInt(context, "7477_showBulletinCount", 0)};
        if (count[0] == 3)
            return;
        final Handler h = new Handler();
        // Fires once, 600000 ms (10 * 60 * 1000) after this call; if isAlive() is false then,
        // nothing is shown or counted.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    BulletinDialog d = new BulletinDialog(context);
                    showDialog(d, "BulletinDialog");
                    count[0]++;
                    PrefsUtil.putInt(context, "7477_showBulletinCount", count[0]);
                }
            }
        }, 10 * 60 * 1000);
    }


    /**
     * 检查更新: 服务器版本号大于本应用的 versionCode 时提示更新
     */
    private void checkUpgrade() {
        // The check URL comes from the manifest meta-data entry YX7477_UPGRADEURL.
        HttpRequest.get(MetaDataReader.readMetaData(context, "YX7477_UPGRADEURL"), new HttpRequest.StringCallback() {
            @Override
            public void onSuccess(String response) {
                Upgrade upgrade;
                try {
                    upgrade = new Gson().fromJson(response, Upgrade.class);
                } catch (JsonParseException e) {
                    logger.error(e);
                    return;
                }
                final Upgrade.Data data = upgrade == null ? null : upgrade.getData();
                // Prompts only when the server version is strictly newer than this build's
                // versionCode, e.g. server 12 against local 11 shows the dialog, 11 against 11
                // does not; an empty response and a dead activity also stop here.
                if (data == null || data.getVersion() <= SignUtil.getVersionCode(context) || !isAlive()) {
                    return;
                }
                UpNoticeDialog d = new UpNoticeDialog(context, "最新版本：" + data.getVersion_name(),
                        "大小：" + data.getFile_size(), "更新日期：" + data.getUpdate_time(), data.getUpdate_content(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // BIND_AUTO_CREATE creates the service if needed, with the Upgrade
                                // data in the EXTRAS extra; the download itself starts in
                                // onServiceConnected.
                                Intent intent = new Intent(context, UpgradeService.class);
                                intent.putExtra("EXTRAS", data);
                                bindService(intent, upgradeConnection, BIND_AUTO_CREATE);
                            }
                        }, null);
                showDialog(d, "UpNoticeDialog");
            }

            @Override
            public void onFailure(String response) {
                logger.error("upgrade check failed");
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true means the key is consumed: any key AgentWeb handles, and back when it opens the
        // exit dialog, so back never finishes the activity directly.
        boolean flag = true;
        if (!agentWeb.handleKeyEvent(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
            } else {
                flag = super.onKeyDown(keyCode, event);
            }

        }
        return flag;
    }

    /**
     * 退出游戏
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //alert对话框的标题
        builder.setTitle("提示");
        //alert对话框的确定按钮
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole app process at once instead of finishing the activity.
                Process.killProcess(Process.myPid());
            }
        });
        //alert对话框的取消按钮
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage("退出游戏?");

        final AlertDialog dlg = builder.create();
        // show() comes first because the message view exists only once the dialog is shown.
        // Reflection then reads the private AlertDialog fields mAlert and mMessageView to turn the
        // text black; if a field is missing, the exception is printed and the default color stays.
        dlg.show();
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dlg);
            Field mMessage = mAlertController.getClass().getDeclaredField(
                    "mMessageView");
            mMessage.setAccessible(true);
            ((TextView) mMessage.get(mAlertController)).setTextColor(Color.BLACK);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }


    /**
     * Connected after the user accepts the upgrade: it stores the binder and starts the download,
     * while a disconnect only clears serviceBound.
     */
    ServiceConnection upgradeConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            upgradeBinder = (UpgradeService.UpgradeBinder) service;
            logger.debug("服务启动!");
            serviceBound = true;
            upgradeBinder.startDownload();
        }
    };


    /**
     * Built in initData; the lifecycle forwards, key handling and onDestroy all use it.
     */
    protected AgentWeb agentWeb;
    private MiddlewareWebClientBase middlewareWebViewClient;
    private MiddlewareWebChromeBase middlewareChromeClient;
}
