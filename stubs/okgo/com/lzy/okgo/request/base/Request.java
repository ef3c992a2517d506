/* Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request), written for colaplay: fluent request over OkHttp 3. */
package com.lzy.okgo.request.base;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.MainThread;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    private static final String TAG = "OkGo";

    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
        this.params.put(OkGo.getInstance().getCommonParams());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Kept for the callers; the stand-in has no cache. */
    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    /** Kept for the callers; the stand-in has no cache. */
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    /** Replaces an existing value of the same key. */
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** Replaces an existing value of the same name. */
    public R headers(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return (R) this;
    }

    public R removeAllHeaders() {
        headers.clear();
        return (R) this;
    }

    /** Also removes the common params copied in when the request was made. */
    public R removeAllParams() {
        params.clear();
        return (R) this;
    }

    /** The OkHttp request for the current url, params, headers and tag. */
    protected abstract okhttp3.Request buildHttpRequest();

    protected okhttp3.Request.Builder newBuilder(okhttp3.HttpUrl httpUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    protected okhttp3.HttpUrl parseUrl() {
        okhttp3.HttpUrl httpUrl = url == null ? null : okhttp3.HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        return httpUrl;
    }

    /** Synchronous, on the caller's thread; no callback and no retry. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildHttpRequest()).execute();
    }

    /**
     * Asynchronous. onStart runs on the main thread first, then the call is enqueued;
     * onSuccess/onError and then onFinish run on the main thread. A cancelled call ends silently.
     */
    public void execute(Callback<T> callback) {
        MainThread.run(() -> {
            callback.onStart(this);
            okhttp3.Request httpRequest;
            try {
                httpRequest = buildHttpRequest();
            } catch (RuntimeException e) {
                finish(callback, Response.error(e, null));
                return;
            }
            enqueue(callback, httpRequest, OkGo.getInstance().getRetryCount());
        });
    }

    private void enqueue(Callback<T> callback, okhttp3.Request httpRequest, int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(httpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    Log.d(TAG, "cancelled: " + httpRequest.url());
                    return;
                }
                if (retriesLeft > 0) {
                    Log.w(TAG, "retrying " + httpRequest.url() + ": " + e);
                    enqueue(callback, httpRequest, retriesLeft - 1);
                    return;
                }
                deliver(call, callback, Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (!raw.isSuccessful()) {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    } else {
                        result = Response.success(callback.convertResponse(raw), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(t, raw);
                } finally {
                    if (raw.body() != null) {
                        raw.close();
                    }
                }
                deliver(call, callback, result);
            }
        });
    }

    private void deliver(Call call, Callback<T> callback, Response<T> result) {
        MainThread.post(() -> {
            if (call.isCanceled()) {
                Log.d(TAG, "cancelled: " + call.request().url());
                return;
            }
            finish(callback, result);
        });
    }

    private void finish(Callback<T> callback, Response<T> result) {
        try {
            if (result.isSuccessful()) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
        } finally {
            callback.onFinish();
        }
    }
}
