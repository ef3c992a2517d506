/* Stand-in for OkGo 3 (com.lzy.okgo.OkGo), written for colaplay: holds the OkHttpClient and global settings. */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient client;
    private int retryCount = 3;
    private final HttpParams commonParams = new HttpParams();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** The stand-in needs no context; may be called again (one Application per test). */
    public OkGo init(Application app) {
        return this;
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** The stand-in keeps no cache: requests always go to the network. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** How many times a failed connection (IOException) is retried before onError. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo addCommonParams(HttpParams params) {
        synchronized (commonParams) {
            commonParams.put(params);
        }
        return this;
    }

    /** A copy of the common params, taken by each new request. */
    public HttpParams getCommonParams() {
        HttpParams copy = new HttpParams();
        synchronized (commonParams) {
            copy.put(commonParams);
        }
        return copy;
    }

    public CookieJarImpl getCookieJar() {
        CookieJar jar = getOkHttpClient().cookieJar();
        if (!(jar instanceof CookieJarImpl)) {
            throw new IllegalStateException("the OkHttpClient has no CookieJarImpl");
        }
        return (CookieJarImpl) jar;
    }

    /** Cancels the queued and running calls whose OkHttp request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient c = getOkHttpClient();
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
