/*
 * Records a click-to-play log entry for a WebViewActivity, posting the log call to that activity's
 * UI thread.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;

/**
 * 点击播放桥接类
 * 处理JavaScript到Java的点击播放通知
 */
public class ClickPlayHintBridge {

    /**
     * 在UI线程记录点击播放日志
     * @param activity WebViewActivity实例
     */
    public static void showClickPlayHint(WebViewActivity activity) {
        // The call is posted rather than run directly, so it runs on the UI thread whichever
        // thread calls this method.
        activity.runOnUiThread(() -> {
            LogUtils.log("IosClickPlayActions", 1.5);
        });
    }
}
