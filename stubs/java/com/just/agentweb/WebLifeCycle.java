// Stands in for AgentWeb's WebView lifecycle.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {
    private final WebView webView;

    WebLifeCycle(WebView webView) { this.webView = webView; }

    public void onPause() {
        webView.onPause();
        webView.pauseTimers();
    }

    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    public void onDestroy() {
        if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
