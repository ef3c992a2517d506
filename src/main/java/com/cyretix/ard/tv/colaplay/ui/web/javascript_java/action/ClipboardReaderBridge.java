/*
 * Returns the clipboard's current text as a plain string, read through the given activity's
 * clipboard system service.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import android.content.ClipboardManager;
import android.content.Context;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

public class ClipboardReaderBridge {
    public static String getCopyContent(WebViewActivity activity) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard has no text
        CharSequence text = manager.getText();
        // Callers get an empty string, never null, when the clipboard holds no text.
        return text == null ? "" : text.toString();
    }

}
