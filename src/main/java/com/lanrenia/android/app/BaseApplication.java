/*
 * On start the application stores itself as the shared instance, hands itself to the context
 * holder and crash handler, and then configures the shared OkHttpUtils client. That client gets a
 * hostname verifier that logs each host and then defers to OkHttp's default check, a certificate
 * setup, and a connect timeout taken from mTimeout.
 */
package com.lanrenia.android.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lanrenia.sdk.util.ContextHolder;
import com.lanrenia.sdk.util.CrashHandler;
import com.lanrenia.sdk.util2.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class BaseApplication extends Application {

    public static final String TAG = BaseApplication.class.getName();

    private static BaseApplication instance = null;

    protected Context context;

    private final Logger logger = Logger.getInstance();

    /**
     * Connect timeout in milliseconds: 9000 means 9 seconds, applied to the HTTP client in
     * onCreate.
     */
    public final int mTimeout = 9000;

    /**
     * After onCreate has run, this returns the application object the system created; the null
     * branch only runs when onCreate has not yet stored one.
     */
    @Deprecated
    public static BaseApplication getInstance() {
        if (instance == null) {
            synchronized (BaseApplication.class) {
                if (instance == null) {
                    instance = new BaseApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Overwrites any earlier value so later getInstance calls return the system-created
        // application.
        instance = this;
        ContextHolder.init(context);
        CrashHandler.init(context);

        // logs the host and checks it as OkHttp does by default
        OkHttpUtils.getInstance().setHostNameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Logs the host joined with the session's string form; the result returned is
                // exactly OkHttp's default verdict.
                logger.debug(hostname + session);
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        });
        OkHttpUtils.getInstance().setCertificates();

        OkHttpUtils.getInstance(new OkHttpClient.Builder().build());
        // The timeout unit is milliseconds, so mTimeout gives 9 seconds.
        OkHttpUtils.getInstance().debug("testDebug").setConnectTimeout(mTimeout, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
