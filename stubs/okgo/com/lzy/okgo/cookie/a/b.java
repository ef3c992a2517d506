/*
 * Stand-in for OkGo 3's SharedPreferences cookie store (kept under the caller's one-letter name
 * com.lzy.okgo.cookie.a.b), written for colaplay: cookies keyed by host, persistent ones saved as
 * JSON text in SharedPreferences "okgo_cookie"; session cookies live in memory only.
 */
package com.lzy.okgo.cookie.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lzy.okgo.cookie.store.CookieStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class b implements CookieStore {

    private static final String TAG = "OkGo";
    private static final String PREFS = "okgo_cookie";

    private final SharedPreferences prefs;
    /** host -> (name|domain|path -> cookie) */
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public b(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, Cookie> byKey = new LinkedHashMap<>();
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                for (int i = 0; i < array.length(); i++) {
                    Cookie cookie = decode(array.getJSONObject(i));
                    if (cookie.expiresAt() > now) {
                        byKey.put(key(cookie), cookie);
                    }
                }
            } catch (JSONException | RuntimeException e) {
                Log.w(TAG, "dropping unreadable cookies of " + entry.getKey() + ": " + e);
            }
            if (!byKey.isEmpty()) {
                cookies.put(entry.getKey(), byKey);
            }
        }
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
        persist(url.host());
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
        prefs.edit().remove(url.host()).apply();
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

    private void persist(String host) {
        JSONArray array = new JSONArray();
        Map<String, Cookie> byKey = cookies.get(host);
        if (byKey != null) {
            for (Cookie cookie : byKey.values()) {
                if (cookie.persistent()) {
                    try {
                        array.put(encode(cookie));
                    } catch (JSONException e) {
                        Log.w(TAG, "cannot save cookie " + cookie.name() + ": " + e);
                    }
                }
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (array.length() == 0) {
            editor.remove(host);
        } else {
            editor.putString(host, array.toString());
        }
        editor.apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    private static JSONObject encode(Cookie cookie) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("name", cookie.name());
        o.put("value", cookie.value());
        o.put("expiresAt", cookie.expiresAt());
        o.put("domain", cookie.domain());
        o.put("path", cookie.path());
        o.put("secure", cookie.secure());
        o.put("httpOnly", cookie.httpOnly());
        o.put("hostOnly", cookie.hostOnly());
        o.put("persistent", cookie.persistent());
        return o;
    }

    private static Cookie decode(JSONObject o) throws JSONException {
        Cookie.Builder builder = new Cookie.Builder()
                .name(o.getString("name"))
                .value(o.getString("value"))
                .path(o.getString("path"));
        if (o.getBoolean("hostOnly")) {
            builder.hostOnlyDomain(o.getString("domain"));
        } else {
            builder.domain(o.getString("domain"));
        }
        if (o.getBoolean("persistent")) {
            builder.expiresAt(o.getLong("expiresAt"));
        }
        if (o.getBoolean("secure")) {
            builder.secure();
        }
        if (o.getBoolean("httpOnly")) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
