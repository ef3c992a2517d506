/* Stand-in for OkGo 3 (com.lzy.okgo.model.Response), written for colaplay: result handed to callbacks. */
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** May be null (e.g. no connection); its body is already closed. */
    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
