/*
 * Stand-in for the web-view wrapper library, which no registry here serves: the settings hook the
 * builder applies to the WebView it creates.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {

    /**
     * Applies the settings to the freshly created WebView of the given AgentWeb.
     */
    void apply(AgentWeb agentWeb, WebView webView);
}
