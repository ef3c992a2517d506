/* Stand-in for OkGo 3 (com.lzy.okgo.request.GetRequest), written for colaplay: GET, params in the query string. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildHttpRequest() {
        HttpUrl.Builder urlBuilder = parseUrl().newBuilder();
        for (Map.Entry<String, String> e : params.getAll().entrySet()) {
            if (e.getValue() != null) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return newBuilder(urlBuilder.build()).get().build();
    }
}
