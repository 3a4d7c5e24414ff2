// Stands in for AgentWeb: a plain android WebView (JavaScript on) added to the given parent, with its JS-object holder and lifecycle; pages load from the `yx.server` host when that setting is given.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private AgentWeb(Activity activity, ViewGroup parent, ViewGroup.LayoutParams params) {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (parent != null) parent.addView(webView, params);
    }

    public static Builder with(Activity activity) { return new Builder(activity); }

    public AgentWeb ready() { return this; }

    /** Loads the page; with the setting `yx.server` given, from that scheme://host:port (path and query kept), as OkGo does. */
    public AgentWeb go(String url) {
        okhttp3.HttpUrl u = url == null ? null : okhttp3.HttpUrl.parse(url);
        okhttp3.HttpUrl server = System.getProperty("yx.server") == null ? null : okhttp3.HttpUrl.parse(System.getProperty("yx.server"));
        if (u != null && server != null) url = u.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
        if (url != null) webView.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() { return new JsInterfaceHolder(webView); }

    public WebLifeCycle getWebLifeCycle() { return new WebLifeCycle(webView); }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;

        Builder(Activity activity) { this.activity = activity; }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public Builder useDefaultIndicator() { return this; }

        public AgentWeb createAgentWeb() { return new AgentWeb(activity, parent, params); }
    }
}
