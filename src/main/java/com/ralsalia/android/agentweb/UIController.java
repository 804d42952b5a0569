package com.ralsalia.android.agentweb;

import android.app.Activity;

import com.just.agentweb.AgentWebUIControllerImplBase;

/**
 * The app's UI controller. It keeps the default error layout handling.
 */
public class UIController extends AgentWebUIControllerImplBase {

    public UIController(Activity activity) {
        super(activity);
    }
}
