/* Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback), written for colaplay: request callback. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Main thread, before the request is built: may still change params and headers. */
    void onStart(Request<T, ? extends Request> request);

    /** Main thread. */
    void onSuccess(Response<T> response);

    /** Main thread. */
    void onError(Response<T> response);

    /** Main thread, after onSuccess or onError. */
    void onFinish();

    /** OkHttp's background thread, for 2xx responses only. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
