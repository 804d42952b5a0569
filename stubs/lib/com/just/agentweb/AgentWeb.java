/*
 * Stand-in for the web-view wrapper library, which no registry here serves: builds a WebView with a
 * progress indicator and an error layout, chains the middleware clients in front of the caller's
 * clients, and forwards lifecycle and back-key handling to the WebView.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    /**
     * Accepted by the builder and not acted on: the stand-in adds no JavaScript interfaces to check.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    private final WebView webView;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder builder) {
        Activity activity = builder.activity;
        webView = new WebView(activity);

        // The frame holds the WebView, the indicator along its top edge and, later, the error layout.
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setVisibility(View.GONE);
        if (builder.indicatorColor != -1) {
            indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        }
        int height = (int) (builder.indicatorHeightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
        frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        builder.parent.addView(frame, builder.index, builder.layoutParams);

        final AgentWebUIControllerImplBase uiController = builder.uiController;
        uiController.bindErrorPage(frame, builder.errorLayoutRes, builder.errorClickViewId);

        // WebView -> caller's middleware -> own handling -> caller's client.
        MiddlewareWebClientBase client = new MiddlewareWebClientBase() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only main-frame failures arrive in this form.
                uiController.onMainFrameError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    uiController.onMainFrameError(view, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
                super.onReceivedError(view, request, error);
            }
        };
        client.next = builder.webViewClient;
        if (builder.middlewareWebClient != null) {
            builder.middlewareWebClient.next = client;
            client = builder.middlewareWebClient;
        }
        webView.setWebViewClient(client);

        MiddlewareWebChromeBase chrome = new MiddlewareWebChromeBase() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setProgress(newProgress);
                } else {
                    indicator.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        chrome.next = builder.webChromeClient;
        if (builder.middlewareWebChrome != null) {
            builder.middlewareWebChrome.next = chrome;
            chrome = builder.middlewareWebChrome;
        }
        webView.setWebChromeClient(chrome);

        if (builder.settings != null) {
            builder.settings.apply(this, webView);
        }
    }

    /**
     * The WebView is usable as soon as it is created, so this only returns the same object.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /**
     * Back goes one step back in the web history when there is one.
     *
     * @param event may be null
     * @return true when the key was used here
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Passes the activity's lifecycle on to the WebView. Timers are process-wide in a WebView.
     */
    public class WebLifeCycle {

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static class Builder {

        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient = new WebViewClient();
        private WebChromeClient webChromeClient = new WebChromeClient();
        private PermissionInterceptor permissionInterceptor;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayoutRes;
        private int errorClickViewId = -1;
        private MiddlewareWebChromeBase middlewareWebChrome;
        private MiddlewareWebClientBase middlewareWebClient;

        private Builder(Activity activity) {
            this.activity = activity;
            this.uiController = new AgentWebUIControllerImplBase(activity);
        }

        /**
         * @param index position in the parent, -1 for last
         */
        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = lp;
            return this;
        }

        /**
         * @param color indicator color, -1 for the theme's default
         */
        public Builder useDefaultIndicator(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        /**
         * Kept only: the stand-in routes no permission requests to it.
         */
        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        /**
         * See {@link SecurityType}: accepted and not acted on.
         */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            this.uiController = controller;
            return this;
        }

        /**
         * @param clickViewId view in the layout whose click reloads, -1 for the whole layout
         */
        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayoutRes = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            this.middlewareWebChrome = chrome;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            this.middlewareWebClient = client;
            return this;
        }

        /**
         * Only DISALLOW exists: links already open inside this WebView, so nothing changes.
         */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /**
         * Nothing to add: the caller's client already swallows every scheme other than http and
         * https, so unknown schemes never reach the WebView.
         */
        public Builder interceptUnkownUrl() {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
