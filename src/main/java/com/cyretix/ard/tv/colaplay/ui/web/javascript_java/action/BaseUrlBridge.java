package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

/**
 * Base URL设置桥接类
 * 处理JavaScript到Java的Base URL设置操作
 */
public class BaseUrlBridge {

    /**
     * 设置Base URL并重新加载页面
     * @param activity WebViewActivity实例
     * @param baseUrl Base URL
     */
    public static void setBaseUrl(WebViewActivity activity, String baseUrl) {
        activity.runOnUiThread(() -> {
            activity.url = baseUrl;
            activity.reloadPage();
        });
    }
}
