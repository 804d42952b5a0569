/*
 * Stand-in for the web-view wrapper library, which no registry here serves: the settings a web
 * game needs, plus a hook that hands the finished AgentWeb to the subclass.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    /**
     * Turns on JavaScript and DOM storage, then calls bindAgentWebSupport.
     */
    @Override
    public void apply(AgentWeb agentWeb, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        bindAgentWebSupport(agentWeb);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
