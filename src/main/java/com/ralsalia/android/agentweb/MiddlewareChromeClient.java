package com.ralsalia.android.agentweb;

import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * The app's chrome client middleware. It adds nothing, so every callback passes straight through.
 */
public class MiddlewareChromeClient extends MiddlewareWebChromeBase {
}
