/*
 * Returns the text "[]", an empty JSON array, for any input; neither argument is read.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

public class RegexRequestBridge {
    public static String getRequestJs(final WebViewActivity activity, final String textFromRex) {
        return "[]";
    }
}
