/*
 * Stand-in for OkGo 3's SharedPreferences cookie store (com.lzy.okgo.cookie.store.SPCookieStore),
 * written for colaplay: cookies keyed by host, kept in memory only
 * (nothing is saved; the Context argument is taken for the caller's sake and not used).
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieStore {

    /** host -> (name|domain|path -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public SPCookieStore(Context context) {
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> byKey = hostCookies(url.host());
        long now = System.currentTimeMillis();
        for (Cookie cookie : list) {
            if (cookie.expiresAt() <= now) {
                byKey.remove(key(cookie));
            } else {
                byKey.put(key(cookie), cookie);
            }
        }
    }

    @Override
    public void saveCookie(HttpUrl url, Cookie cookie) {
        List<Cookie> list = new ArrayList<>();
        list.add(cookie);
        saveCookie(url, list);
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> byKey : cookies.values()) {
            for (Iterator<Cookie> it = byKey.values().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeCookie(HttpUrl url) {
        Map<String, Cookie> removed = cookies.remove(url.host());
        return removed != null && !removed.isEmpty();
    }

    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> byKey = cookies.get(host);
        if (byKey == null) {
            byKey = new LinkedHashMap<>();
            cookies.put(host, byKey);
        }
        return byKey;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }
}
