/*
 * Sends a form POST for the page, with params taken from one JSON string. The body text is
 * reported through jsInvoker.callJsonCallbackWithArgs with callbackId, using 1 on success and -1
 * on error. Unlike the cookie variants, it sets no page headers and does not clear the request's
 * initial headers or params. Caching is disabled.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * HTTP POST请求桥接类
 * 处理JavaScript到Java的HTTP POST请求
 */
public class HttpPostBridge {

    /**
     * 发送POST请求
     * @param activity WebViewActivity实例
     * @param url 请求URL
     * @param data 请求数据JSON字符串
     * @param callbackId 回调ID
     */
    public static void sendPostRequest(WebViewActivity activity, String url, String data, String callbackId) {
        Map<String, String> paramsMap = JsonUtils.fromJson(data, new TypeToken<HashMap<String, String>>() {
        }.getType());
        
        PostRequest<String> request = OkGo.<String>post(url)
                .tag("app内网页")
                .cacheMode(CacheMode.NO_CACHE);
        // When data yields no map, the post is sent without page params.
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                //添加params！
                request.params(entry.getKey(), entry.getValue());
            }
        }
        request.execute(new AbsCallback<String>() {

            @Override
            public String convertResponse(Response response) throws Throwable {
                if(response != null && response.body() != null){
                    return response.body().string();
                }
                return "response == 返回值有问题！";
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (response != null && response.body()!= null) {
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, -1,response.body().toString());
                } else {
                    // With no body, the status code is passed as text, or "0" when no raw response
                    // exists.
                    activity.jsInvoker.callJsonCallbackWithArgs(callbackId, -1,(response.getRawResponse() == null ? 0 : response.getRawResponse().code()) + "");
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The body text is handed over unchanged, while LoginBridge wraps its strings with
                // JSONObject.quote before calling the same method.
                activity.jsInvoker.callJsonCallbackWithArgs(callbackId, 1,response.body().toString());
            }
        });
    }
}
