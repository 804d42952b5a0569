/*
 * Stand-in for the web-view wrapper library, which no registry here serves: shows the error layout
 * over the WebView when the main frame fails, and hides it again on a click, which reloads.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AgentWebUIControllerImplBase {

    private final Activity activity;
    private ViewGroup frame;
    private int errorLayoutRes;
    private int clickViewId;
    private View errorView;

    public AgentWebUIControllerImplBase(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by AgentWeb with the frame that holds the WebView and the builder's error layout.
     */
    void bindErrorPage(ViewGroup frame, int errorLayoutRes, int clickViewId) {
        this.frame = frame;
        this.errorLayoutRes = errorLayoutRes;
        this.clickViewId = clickViewId;
    }

    /**
     * Inflates the error layout the first time, then shows it over the WebView. A click on the
     * click view (the whole layout for -1) hides it and reloads the page.
     */
    public void onMainFrameError(final WebView view, int errorCode, String description, String failingUrl) {
        if (errorView == null) {
            errorView = LayoutInflater.from(activity).inflate(errorLayoutRes, frame, false);
            View clickView = clickViewId == -1 ? errorView : errorView.findViewById(clickViewId);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShowMainFrame();
                    view.reload();
                }
            });
            frame.addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error layout, if it was ever shown.
     */
    public void onShowMainFrame() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }
}
