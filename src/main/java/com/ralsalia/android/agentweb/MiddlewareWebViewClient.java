package com.ralsalia.android.agentweb;

import com.just.agentweb.MiddlewareWebClientBase;

/**
 * The app's web client middleware. It adds nothing, so every callback passes straight through.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {
}
