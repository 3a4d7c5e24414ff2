// Stands in for OkGo's SPCookieStore: cookies kept per domain in SharedPreferences (one Set-Cookie line each).
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Unlike OkGo's SPCookieStore, this class implements no CookieStore interface, its saveCookie
 * takes no url, and it offers only saving and loading, with no getCookie, getAllCookie,
 * removeCookie or removeAllCookie.
 */
public class SPCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + e.getKey() + "/");
            if (url == null || !(e.getValue() instanceof String)) continue;
            for (String line : ((String) e.getValue()).split("\n")) {
                Cookie c = Cookie.parse(url, line);
                if (c != null) domain(c.domain()).put(c.name() + "@" + c.path(), c);
            }
        }
    }

    private Map<String, Cookie> domain(String domain) {
        Map<String, Cookie> m = cookies.get(domain);
        if (m == null) cookies.put(domain, m = new LinkedHashMap<>());
        return m;
    }

    public synchronized void saveCookie(List<Cookie> list) {
        long now = System.currentTimeMillis();
        for (Cookie c : list) {
            Map<String, Cookie> m = domain(c.domain());
            if (c.expiresAt() < now) m.remove(c.name() + "@" + c.path());
            else m.put(c.name() + "@" + c.path(), c);
            persist(c.domain());
        }
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Cookie>> e : cookies.entrySet()) {
            boolean changed = false;
            for (Iterator<Cookie> it = e.getValue().values().iterator(); it.hasNext(); ) {
                Cookie c = it.next();
                if (c.expiresAt() < now) { it.remove(); changed = true; }
                else if (c.matches(url)) out.add(c);
            }
            if (changed) persist(e.getKey());
        }
        return out;
    }

    private void persist(String domain) {
        StringBuilder sb = new StringBuilder();
        for (Cookie c : domain(domain).values()) sb.append(c).append('\n');
        if (sb.length() == 0) prefs.edit().remove(domain).apply();
        else prefs.edit().putString(domain, sb.toString()).apply();
    }
}
