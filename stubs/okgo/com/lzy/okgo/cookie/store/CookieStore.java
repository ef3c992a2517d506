/* Stand-in for OkGo 3 (com.lzy.okgo.cookie.store.CookieStore), written for colaplay: cookie storage used by CookieJarImpl. */
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    void saveCookie(HttpUrl url, Cookie cookie);

    /** Unexpired cookies that match the url. */
    List<Cookie> loadCookie(HttpUrl url);

    /** Removes the cookies kept for the url's host; true if there were any. */
    boolean removeCookie(HttpUrl url);
}
