/* Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest), written for colaplay: POST, params as a UTF-8 form body. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildHttpRequest() {
        FormBody.Builder form = new FormBody.Builder(StandardCharsets.UTF_8);
        for (Map.Entry<String, String> e : params.getAll().entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return newBuilder(parseUrl()).post(form.build()).build();
    }
}
