/*
 * Stand-in for the web-view wrapper library, which no registry here serves: a WebChromeClient
 * placed in front of another one. Every callback below is passed on to the next client.
 */
package com.just.agentweb;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MiddlewareWebChromeBase extends WebChromeClient {

    /**
     * Set by the builder when it chains the clients.
     */
    WebChromeClient next;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        next.onReceivedTitle(view, title);
    }
}
