/* Stand-in for OkGo 3 (com.lzy.okgo.interceptor.HttpLoggingInterceptor), written for colaplay: logs requests/responses via android.util.Log. */
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private static final long MAX_BODY = 64 * 1024;
    private static final int MAX_LOG_CHUNK = 3000;

    private final String tag;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        this.printLevel = level == null ? Level.NONE : level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        this.colorLevel = level == null ? java.util.logging.Level.INFO : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean bodies = level == Level.BODY;

        StringBuilder out = new StringBuilder();
        out.append("--> ").append(request.method()).append(' ').append(request.url());
        if (headers) {
            appendHeaders(out, request.headers());
        }
        RequestBody requestBody = request.body();
        if (bodies && requestBody != null) {
            long length = requestBody.contentLength();
            if (isPlainText(requestBody.contentType()) && length >= 0 && length <= MAX_BODY) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                out.append("\n").append(buffer.readUtf8());
            } else {
                out.append("\n(request body omitted, ").append(length).append(" bytes)");
            }
        }
        log(out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED " + request.url() + ": " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        out.setLength(0);
        out.append("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (headers) {
            appendHeaders(out, response.headers());
        }
        ResponseBody body = response.body();
        if (bodies && body != null) {
            if (isPlainText(body.contentType())) {
                out.append("\n").append(response.peekBody(MAX_BODY).string());
            } else {
                out.append("\n(binary body omitted, ").append(body.contentLength()).append(" bytes)");
            }
        }
        log(out.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder out, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            out.append("\n").append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static boolean isPlainText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("javascript")
                || subtype.contains("x-www-form-urlencoded");
    }

    private void log(String message) {
        for (int i = 0; i < message.length(); i += MAX_LOG_CHUNK) {
            String part = message.substring(i, Math.min(message.length(), i + MAX_LOG_CHUNK));
            int value = colorLevel.intValue();
            if (value == java.util.logging.Level.INFO.intValue()) {
                Log.i(tag, part);
            } else if (value == java.util.logging.Level.WARNING.intValue()) {
                Log.w(tag, part);
            } else if (value == java.util.logging.Level.SEVERE.intValue()) {
                Log.e(tag, part);
            } else {
                Log.d(tag, part);
            }
        }
    }
}
