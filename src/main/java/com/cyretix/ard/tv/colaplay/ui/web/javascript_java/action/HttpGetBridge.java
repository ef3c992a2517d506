/*
 * Sends a GET request for the page and reports the result by calling a page function. The JSON
 * parameter object becomes query parameters, OkGo runs the request, and the callback gets code 1
 * on success or -1 on failure. The response body is passed into JavaScript unquoted, so a JSON
 * body arrives as an object.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.GetRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Response;

public class HttpGetBridge {
    public static void sendGetRequest(final WebViewActivity activity, final String url, final String paramsJson, final String callback) {
        final Map<String, String> paramsMap = JsonUtils.fromJson(paramsJson, new TypeToken<HashMap<String, String>>() {}.getType());
        // NO_CACHE makes every call go to the network; the tag files all these requests under one
        // name in OkGo.
        GetRequest request = OkGo.get(url).tag("app内网页").cacheMode(CacheMode.NO_CACHE);

        // When the parse yields null, the loop is skipped and the URL is sent as given.
        if(paramsMap != null) {
            Iterator<Map.Entry<String, String>> it=paramsMap.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String, String> entry=it.next();
                request.params(entry.getKey(), entry.getValue());
            }
        }

        request.execute(new AbsCallback<String>() {
            @Override
            public String convertResponse(Response response) throws Throwable {
                // The string returned here is what onSuccess later reads through body().
                return readBody(response);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (response != null && response.body() != null) {
                    activity.jsInvoker.callJsonCallbackWithArgs(callback, -1, response.body().toString());
                } else {
                    // Without a body the page gets the HTTP status code, or 0 when there is no raw
                    // response, e.g. callback(-1,404).
                    activity.jsInvoker.callJsonCallbackWithArgs(callback, -1, "" + (response.getRawResponse() == null ? 0 : response.getRawResponse().code()));
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                activity.jsInvoker.callJsonCallbackWithArgs(callback, 1, response.body().toString());
            }

            public String readBody(Response response) throws Throwable {
                if (response == null || response.body() == null) {
                    // A missing body yields this fixed text instead of an exception, and onSuccess
                    // forwards it like any other body.
                    return "response == 返回值有问题！";
                }
                return response.body().string();
            }
        });
    }
}
