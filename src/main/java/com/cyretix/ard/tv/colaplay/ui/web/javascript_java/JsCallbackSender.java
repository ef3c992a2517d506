/*
 * Runs JavaScript functions in the activity's web view by loading a "javascript:" URL, which is
 * how the action helpers answer the page after their work finishes. The methods differ only in how
 * they format arguments: msg is escaped with JSONObject.quote in callCompletion and
 * callTxtCallback, but not in callJsonCallbackWithArgs.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;

import org.json.JSONObject;

public class JsCallbackSender {

    public WebViewActivity activity;

    public JsCallbackSender(WebViewActivity activity) {
        this.activity = activity;
    }

    public void callJsonCallback(String functionName){
        activity.webView.loadUrl("javascript:"+ functionName +"()");
        LogUtils.log("json_callback_-->javascript:"+ functionName +"()", 1.4);
    }

    public void callJsonCallbackWithArgs(String functionName, int code, String msg){
        // msg is spliced in unquoted, so callers must pass a JavaScript expression; UserInfoBridge
        // passes JSONObject.quote output, which gives cb(1,"…").
        activity.webView.loadUrl("javascript:"+ functionName +"("+ code +","+ msg +")");
        LogUtils.log("json_callback_-->javascript:"+ functionName +"("+ code +","+ msg +")", 1.4);
    }

    public void callCompletion(int code, String msg){
        // Always calls the page function named complet; AlertDialogBridge uses it to report parse
        // errors.
        activity.webView.loadUrl("javascript:complet("+ code +","+ JSONObject.quote(msg) +")");
        LogUtils.log("json_callback_-->javascript:complet("+ code +","+ JSONObject.quote(msg) +")", 1.4);
    }

    public void callTxtCallback(String functionName, int code, String msg){
        // code is wrapped in single quotes, so the page receives a string: callTxtCallback("f", 1,
        // "ok") runs f('1',"ok").
        activity.webView.loadUrl("javascript:"+ functionName +"('"+ code +"',"+ JSONObject.quote(msg) +")");
        LogUtils.log("txt_callback_-->javascript:"+ functionName +"('"+ code +"',"+ JSONObject.quote(msg) +")", 1.4);
    }
}
