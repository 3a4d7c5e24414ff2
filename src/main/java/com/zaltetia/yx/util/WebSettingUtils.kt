package com.zaltetia.yx.util

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

/** Common WebView setup of the app's web pages. */
object WebSettingUtils {
    @SuppressLint("SetJavaScriptEnabled")
    fun setWebSetting(activity: Activity, webView: WebView?) {
        if (webView == null) return
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // links open inside the page's own WebView, not in a browser
        webView.webViewClient = WebViewClient()
    }
}
