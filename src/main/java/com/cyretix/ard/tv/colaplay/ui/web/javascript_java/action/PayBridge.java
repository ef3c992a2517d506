/*
 * Opens PayActivity from a WebViewActivity with two caller-supplied strings as extras, starting it
 * for a result from the UI thread.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.content.Intent;

import com.cyretix.ard.tv.colaplay.ui.pay.PayActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

/**
 * 支付桥接类
 * 处理JavaScript到Java的支付操作
 */
public class PayBridge {

    /**
     * 启动支付Activity
     * @param activity WebViewActivity实例
     * @param uiData UI数据
     * @param parmater 支付参数
     */
    public static void startPayActivity(WebViewActivity activity, String uiData, String parmater) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, PayActivity.class);
            // PayActivity can read these values only under these exact key strings, including the
            // spelling of "Parmater".
            intent.putExtra("UIData", uiData);
            intent.putExtra("Parmater", parmater);
            // Request code 10004 comes back to the WebViewActivity's onActivityResult, letting it
            // tell this payment result apart from other requests.
            activity.startActivityForResult(intent, 10004);
        });
    }
}
