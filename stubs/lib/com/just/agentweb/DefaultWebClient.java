/*
 * Stand-in for the web-view wrapper library, which no registry here serves: holds the choice of
 * where links to other pages open.
 */
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        /**
         * Links open inside this WebView, never in another app.
         */
        DISALLOW
    }
}
