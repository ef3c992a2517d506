/*
 * Sends a POST for the page, with headers and form params from two JSON strings. The body text
 * goes back through jsInvoker.callTxtCallback with callbackId, using status 1 for success and -1
 * for failure. A header named cookie in any case replaces the cookies stored for the url in OkGo's
 * shared cookie jar instead of being sent directly. Other headers and all params are set on a
 * request whose initial headers and params have been cleared.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.JsonUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * HTTP带Cookie的POST请求桥接类
 * 处理Cookie认证的POST请求
 */
public class HttpPostCookieBridge {

    /**
     * 发送带Cookie的POST请求
     * @param activity WebViewActivity实例
     * @param url 请求URL
     * @param headersJson 请求头JSON字符串
     * @param paramsJson 请求参数JSON字符串
     * @param callbackId 回调ID
     */
    public static void sendPostRequestWithCookies(WebViewActivity activity, String url, String headersJson, String paramsJson, String callbackId) {
        Map<String, String> headersMap = JsonUtils.fromJson(headersJson, new TypeToken<HashMap<String, String>>() {
        }.getType());
        Map<String, String> paramsMap = JsonUtils.fromJson(paramsJson, new TypeToken<HashMap<String, String>>() {
        }.getType());


        PostRequest<String> request = OkGo.<String>post(url)
                .tag("app内网页")
                .cacheMode(CacheMode.NO_CACHE);
        // Clearing first leaves only what the page supplied on the request.
        request.removeAllHeaders();
        request.removeAllParams();
        if (headersMap != null) {
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                //添加请求头！
                if (StringUtils.isEqual("cookie", entry.getKey().toLowerCase())) {
                    HttpUrl httpUrl = HttpUrl.parse(url);
                    CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
                    // Drops cookies already saved for this url so the new set replaces them rather
                    // than adding to them.
                    cookieStore.removeCookie(httpUrl);
                    // The value is split on semicolons. For example, "sid=x; lang=en" yields two
                    // cookies bound to this url; unparsable pieces return null and are left out.
                    for (String pair : entry.getValue().split(";")) {
                        Cookie cookie = Cookie.parse(httpUrl, pair.trim());
                        if (cookie != null) {
                            cookieStore.saveCookie(httpUrl, cookie);
                        }
                    }
                } else {
                    // Headers other than cookie keep their key and value as given.
                    request.headers(entry.getKey(), entry.getValue());
                }
            }
        }
        // Params are added as form fields; a null map means none are sent.
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                //添加params！
                request.params(entry.getKey(), entry.getValue());
            }
        }
        request.execute(new AbsCallback<String>() {

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                if (response != null && response.body()!= null) {
                    activity.jsInvoker.callTxtCallback(callbackId, -1,response.body().toString());
                } else {
                    // Without a body, the page receives the HTTP status code as text, or "0" if no
                    // raw response exists.
                    activity.jsInvoker.callTxtCallback(callbackId, -1,(response.getRawResponse() == null ? 0 : response.getRawResponse().code()) + "");
                }
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                activity.jsInvoker.callTxtCallback(callbackId, 1,response.body().toString());
            }

            @Override
            public String convertResponse(Response response) throws Throwable {
                // The body stream is consumed here once; this string is what onSuccess and onError
                // later read as the body.
                if(response != null && response.body() != null){
                    return response.body().string();
                }
                // The page receives this fixed message as the body text when the response has no
                // body.
                return "response == 返回值有问题！";
            }
        });
    }
}
