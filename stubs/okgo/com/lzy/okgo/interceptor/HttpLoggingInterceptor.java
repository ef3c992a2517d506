/* Stand-in for OkGo 3 (com.lzy.okgo.interceptor.HttpLoggingInterceptor), written for colaplay: logs requests/responses with headers and bodies via android.util.Log.i (the one print and colour level colaplay sets). */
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

    public enum Level { BODY }

    private static final long MAX_BODY = 64 * 1024;

    private final String tag;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    /** BODY is the only level: headers and bodies are always logged. */
    public void setPrintLevel(Level level) {
    }

    /** colaplay sets INFO: every message goes to Log.i. */
    public void setColorLevel(java.util.logging.Level level) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder out = new StringBuilder();
        out.append("--> ").append(request.method()).append(' ').append(request.url());
        appendHeaders(out, request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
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
        appendHeaders(out, response.headers());
        ResponseBody body = response.body();
        if (body != null) {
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
        Log.i(tag, message);
    }
}
