/*
 * Copies a string to the system clipboard on behalf of a WebViewActivity, doing the work on the
 * activity's UI thread.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.content.ClipboardManager;
import android.content.Context;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

/**
 * 剪贴板操作桥接类
 * 处理JavaScript到Java的剪贴板操作
 */
public class ClipboardBridge {

    /**
     * 复制文本到剪贴板
     * @param activity WebViewActivity实例
     * @param text 要复制的文本
     */
    public static void copyToClipboard(WebViewActivity activity, String text) {
        activity.runOnUiThread(() -> {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // setText replaces whatever the clipboard currently holds with this text, which was
            // captured when the lambda was created.
            clipboardManager.setText(text);
        });
    }
}
