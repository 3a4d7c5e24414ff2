// Stands in for OkGo's CookieJarImpl: OkHttp cookie jar over the SharedPreferences cookie store.
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.SPCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private final SPCookieStore store;

    public CookieJarImpl(SPCookieStore store) { this.store = store; }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { store.saveCookie(cookies); }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) { return store.loadCookie(url); }
}
