/*
 * Hands a url to whichever installed app handles its scheme through ACTION_VIEW. It toasts the app
 * name on success, or asks for the latest version of that app on failure.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.content.Intent;
import android.net.Uri;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

/**
 * 外部应用跳转桥接类
 * 处理JavaScript到Java的外部应用跳转操作
 */
public class ExternalAppBridge {

    /**
     * 跳转到外部应用
     * 
     * @param activity WebViewActivity实例
     * @param url 应用URL
     * @param appName     跳转应用名称
     * @param callback    回调
     */
    public static void openExternalApp(WebViewActivity activity, String url, String appName, String callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            activity.showToast("正在跳转" + appName + "...");
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast("请检查是否安装最新版本" + appName + "...");
        }
    }
}
