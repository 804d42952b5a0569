/*
 * Stand-in for the OkHttp wrapper library of this package, which no registry here serves: it holds
 * one OkHttpClient and carries out on it only the calls the app makes.
 */
package com.zhy.http.okhttp;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the app's OkHttpClient. Each setter rebuilds the held client with the change.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils instance = null;

    private OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    /**
     * Makes the given client the held one.
     */
    public static OkHttpUtils getInstance(OkHttpClient okHttpClient) {
        OkHttpUtils utils = getInstance();
        utils.mOkHttpClient = okHttpClient;
        return utils;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public OkHttpUtils setHostNameVerifier(HostnameVerifier hostNameVerifier) {
        mOkHttpClient = mOkHttpClient.newBuilder().hostnameVerifier(hostNameVerifier).build();
        return this;
    }

    /**
     * With no certificates given, the client keeps the platform's default trust, so nothing
     * changes.
     */
    public OkHttpUtils setCertificates() {
        return this;
    }

    /**
     * Logs the request line of each request under the given tag.
     */
    public OkHttpUtils debug(final String tag) {
        mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d(tag, request.method() + " " + request.url());
                return chain.proceed(request);
            }
        }).build();
        return this;
    }

    public OkHttpUtils setConnectTimeout(int timeout, TimeUnit units) {
        mOkHttpClient = mOkHttpClient.newBuilder().connectTimeout(timeout, units).build();
        return this;
    }

    /**
     * Cancels the queued and running calls of the held client whose request tag equals the given
     * one.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
