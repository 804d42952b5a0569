/*
 * Stand-in for the web-view wrapper library, which no registry here serves: the permission hook
 * handed to the builder. The stand-in routes no permission requests, so it is only kept.
 */
package com.just.agentweb;

public interface PermissionInterceptor {

    /**
     * @return true to stop the page's permission request
     */
    boolean intercept(String url, String[] permissions, String action);
}
