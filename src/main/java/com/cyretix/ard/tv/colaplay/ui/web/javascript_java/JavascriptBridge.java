/*
 * Exposes Java methods to the page loaded in the WebViewActivity: each @JavascriptInterface method
 * logs its call and then either clicks one of the activity's footer views or hands its arguments
 * to a static helper in the action package. Helpers that answer later do so by running a
 * JavaScript function whose name the page passes in, through the activity's jsInvoker.
 * getCopyContent and getRequestJsWithRex instead return their result straight to the caller. The
 * activity given to the constructor is the only shared state, so its views, web view and jsInvoker
 * must be ready before the page can call in.
 */
package com.cyretix.ard.tv.colaplay.ui.web.javascript_java;

import android.webkit.JavascriptInterface;

import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.ApiVideoBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.AlertDialogBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.BaseUrlBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.ClickPlayHintBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.ClipboardBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.ClipboardReaderBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.DecodedVideoBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.DismissTitleBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.ExternalAppBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.HttpGetBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.HttpGetCookieBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.HttpPostBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.HttpPostCookieBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.LoadingBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.LoginBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.PayBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.PhoneCallBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.RegexRequestBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.StoryTitlePicBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.TitleAutoMissBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.action.UserInfoBridge;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;

public class JavascriptBridge {
    private int mode = 1;
    /**
     * Every method reads views and helpers from this activity; the field is public, so other code
     * may also read or replace it.
     */
    public WebViewActivity activity;

    public JavascriptBridge(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * WebView runs these methods on its own background thread rather than the UI thread, which is
     * why the action helpers that touch views wrap their work in runOnUiThread.
     */
    @JavascriptInterface
    public void outWeb(){
        // Each method logs the same text twice, once for each level value, with the page's
        // arguments inserted as received.
        LogUtils.log("JavascriptInterface->outWeb()", 1.4);
        LogUtils.log("JavascriptInterface->outWeb()", 1.7);
        // Leaves the page by firing the click handler attached to the right footer text, the same
        // path AlertDialogBridge takes for an action of "pop"; the page gets no reply.
        activity.footRightText.performClick();
    }

    @JavascriptInterface
    public void backToWebHome(){
        LogUtils.log("JavascriptInterface->backToWebHome()", 1.4);
        LogUtils.log("JavascriptInterface->backToWebHome()", 1.7);
        // Runs the center footer image's click handler, so the call behaves exactly like a tap on
        // that view.
        activity.footCenterImage.performClick();
    }

    @JavascriptInterface
    public void gobackWeb(){
        LogUtils.log("JavascriptInterface->gobackWeb()", 1.4);
        LogUtils.log("JavascriptInterface->gobackWeb()", 1.7);
        // Goes back through the left footer image's click handler, just like a tap on that view.
        activity.footLeftImage.performClick();
    }

    /**
     * The page passes params before headers, but HttpPostCookieBridge receives headerParmater
     * first and parmater second, so keep that order when changing either side; the reply goes to
     * the page function named by callback.
     */
    @JavascriptInterface
    public void postTextURLParmaterHeadersCallback(String url, String parmater, String headerParmater, String callback){
        LogUtils.log("JavascriptInterface->postTextURLParmaterHeadersCallback("+ url +","+ parmater +","+ headerParmater +","+ callback +")", 1.4);
        LogUtils.log("JavascriptInterface->postTextURLParmaterHeadersCallback("+ url +","+ parmater +","+ headerParmater +","+ callback +")", 1.7);
        HttpPostCookieBridge.sendPostRequestWithCookies(activity, url, headerParmater, parmater, callback);
    }

    /**
     * Same argument order swap as the POST variant: HttpGetCookieBridge gets headers first, then
     * params, then the callback name.
     */
    @JavascriptInterface
    public void getTextURLParmaterHeadersCallback(String url, String parmater, String headerParmater, String callback){
        LogUtils.log("JavascriptInterface->getTextURLParmaterHeadersCallback("+ url +","+ parmater +","+ headerParmater +","+ callback +")", 1.4);
        LogUtils.log("JavascriptInterface->getTextURLParmaterHeadersCallback("+ url +","+ parmater +","+ headerParmater +","+ callback +")", 1.7);
        HttpGetCookieBridge.sendGetRequest(activity, url, headerParmater, parmater, callback);
    }

    /**
     * POST without custom headers; parmater is handed over unchanged, and HttpPostBridge reports
     * the result to the function named by callback.
     */
    @JavascriptInterface
    public void postJsonUrlParmaterCallback(String url, String parmater, String callback){
        LogUtils.log("JavascriptInterface->postJsonUrlParmaterCallback("+ url +","+ parmater +","+ callback +")", 1.4);
        LogUtils.log("JavascriptInterface->postJsonUrlParmaterCallback("+ url +","+ parmater +","+ callback +")", 1.7);
        HttpPostBridge.sendPostRequest(activity, url, parmater, callback);
    }

    /**
     * parmater is a JSON object of string pairs that HttpGetBridge adds as query parameters; the
     * page later sees callback(1, body) on success or callback(-1, body or status) on error.
     */
    @JavascriptInterface
    public void getJsonUrlParmaterCallback(String url, String parmater, String callback){
        LogUtils.log("JavascriptInterface->getJsonUrlParmaterCallback("+ url +","+ parmater +","+ callback +")", 1.4);
        LogUtils.log("JavascriptInterface->getJsonUrlParmaterCallback("+ url +","+ parmater +","+ callback +")", 1.7);
        HttpGetBridge.sendGetRequest(activity, url, parmater, callback);
    }

    /**
     * Both values are forwarded as strings; any parsing of detentionTime happens in
     * DismissTitleBridge.
     */
    @JavascriptInterface
    public void dismissDetentionTimeTitle(String detentionTime, String title){
        LogUtils.log("JavascriptInterface->dismissDetentionTimeTitle("+ detentionTime +","+ title +")", 1.4);
        LogUtils.log("JavascriptInterface->dismissDetentionTimeTitle("+ detentionTime +","+ title +")", 1.7);
        DismissTitleBridge.dismissDetentionTimeTitle(activity, detentionTime, title);
    }

    /**
     * Shows the loading overlay; undomiss equal to "3" lets touches reach the web view, and a miss
     * other than "false" hides the overlay after one second (see TitleAutoMissBridge).
     */
    @JavascriptInterface
    public void showTitleTypeAutoMiss(String title, String undomiss, String miss){
        LogUtils.log("JavascriptInterface->showTitleTypeAutoMiss("+ title +","+ undomiss +","+ miss +")", 1.4);
        LogUtils.log("JavascriptInterface->showTitleTypeAutoMiss("+ title +","+ undomiss +","+ miss +")", 1.7);
        TitleAutoMissBridge.showTitleTypeAutoMiss(activity, title, undomiss, miss);
    }

    /**
     * Takes the same three arguments as showTitleTypeAutoMiss, but LoadingBridge handles them
     * instead.
     */
    @JavascriptInterface
    public void showLoadingWithTitleTypeAutoMiss(String title, String undomiss, String miss){
        LogUtils.log("JavascriptInterface->showLoadingWithTitleTypeAutoMiss("+ title +","+ undomiss +","+ miss +")", 1.4);
        LogUtils.log("JavascriptInterface->showLoadingWithTitleTypeAutoMiss("+ title +","+ undomiss +","+ miss +")", 1.7);
        LoadingBridge.showLoadingWithTitleTypeAutoMiss(activity, title, undomiss, miss);
    }


    @JavascriptInterface
    public void insertCopy(String copy){
        LogUtils.log("JavascriptInterface->insertCopy("+ copy +")", 1.4);
        LogUtils.log("JavascriptInterface->insertCopy("+ copy +")", 1.7);
        // Places copy on the clipboard through ClipboardBridge; nothing is reported back to the
        // page.
        ClipboardBridge.copyToClipboard(activity,copy);
    }


    /**
     * Synchronous: the page waits until ClipboardReaderBridge returns and gets the text as the
     * call's return value, not through a callback.
     */
    @JavascriptInterface
    public String getCopyContent(){
        LogUtils.log("JavascriptInterface->getCopyContent()", 1.4);
        LogUtils.log("JavascriptInterface->getCopyContent()", 1.7);
        return ClipboardReaderBridge.getCopyContent(activity);
    }

    /**
     * info is a JSON user record; UserInfoBridge saves it only when its uid matches the stored one
     * and answers callBackMethod with 1 or -1, or with -100 when the JSON cannot be parsed.
     */
    @JavascriptInterface
    public void updateUserInfoCallBackMethod(String info, String callBackMethod){
        LogUtils.log("JavascriptInterface->updateUserInfoCallBackMethod("+ info +","+ callBackMethod +")", 1.4);
        LogUtils.log("JavascriptInterface->updateUserInfoCallBackMethod("+ info +","+ callBackMethod +")", 1.7);
        UserInfoBridge.updateUserInfo(activity,info,callBackMethod);
    }

    /**
     * actions is a JSON array of buttons, each with title, method and action; entry 0 becomes the
     * positive button, entry 1 the negative and entry 2 the neutral, and any further entries are
     * ignored.
     */
    @JavascriptInterface
    public void showAlertTitleActions(String title, String actions){
        LogUtils.log("JavascriptInterface->showAlertTitleActions_("+ title +","+ actions +")", 1.4);
        LogUtils.log("JavascriptInterface->showAlertTitleActions_("+ title +","+ actions +")", 1.7);
        AlertDialogBridge.showAlertTitleActions(activity, title, actions);
    }

    @JavascriptInterface
    public void reloginCallback(String callback){
        LogUtils.log("JavascriptInterface->reloginCallback("+ callback +")", 1.4);
        LogUtils.log("JavascriptInterface->reloginCallback("+ callback +")", 1.7);
        // LoginBridge checks the login and reports to the page function named by callback.
        LoginBridge.verifyLogin(activity, callback);
    }
    @JavascriptInterface
    public void ios_url(String url){
        LogUtils.log("JavascriptInterface->ios_url("+ url +")", 1.4);
        LogUtils.log("JavascriptInterface->ios_url("+ url +")", 1.7);
        // Hands url to BaseUrlBridge.setBaseUrl unchanged.
        BaseUrlBridge.setBaseUrl(activity, url);
    }
    /**
     * Lets page scripts write to the app log; the message is logged and nothing else happens.
     */
    @JavascriptInterface
    public void VLog(String msg){
        LogUtils.log("JavascriptInterface->VLog("+ msg +")", 1.4);
        LogUtils.log("JavascriptInterface->VLog("+ msg +")", 1.7);
    }
    @JavascriptInterface
    public void ios_click_play(){
        LogUtils.log("JavascriptInterface->ios_click_play()", 1.4);
        LogUtils.log("JavascriptInterface->ios_click_play()", 1.7);
        // Shows the click-to-play hint through ClickPlayHintBridge; no data comes from the page.
        ClickPlayHintBridge.showClickPlayHint(activity);
    }

    @JavascriptInterface
    public void openAppWithLinkCallback(String url, String type, String callback) {

        LogUtils.log("JavascriptInterface->openAppWithLinkCallback("+ callback +","+ url +")", 1.4);
        LogUtils.log("JavascriptInterface->openAppWithLinkCallback("+ callback +","+ url +")", 1.7);
        // url, type and callback all go to ExternalAppBridge.openExternalApp, which answers
        // through callback.
        ExternalAppBridge.openExternalApp(activity, url, type, callback);
    }


    @JavascriptInterface
    public void callPhone(String phone) {
        LogUtils.log("JavascriptInterface->callPhone("+ phone +")", 1.4);
        LogUtils.log("JavascriptInterface->callPhone("+ phone +")", 1.7);
        // Opens the dialer with the number filled in when CALL_PHONE is granted; otherwise
        // PhoneCallBridge requests the permission, and the page has to call again.
        PhoneCallBridge.callPhone(activity, phone);
    }


    @JavascriptInterface
    public void openPayWithUIDataParmater(String uiData, String parmater){
        LogUtils.log("JavascriptInterface->openPayWithUIDataParmater("+ uiData +","+ parmater +")", 1.4);
        LogUtils.log("JavascriptInterface->openPayWithUIDataParmater("+ uiData +","+ parmater +")", 1.7);
        // Both strings go to PayBridge.startPayActivity unchanged.
        PayBridge.startPayActivity(activity,uiData,parmater);
    }
    @JavascriptInterface
    public void playWithAES(String content){
        LogUtils.log("JavascriptInterface->playWithAES("+ content +")", 1.4);
        LogUtils.log("JavascriptInterface->playWithAES("+ content +")", 1.7);
        // content is passed to DecodedVideoBridge.playDecodedVideo as received; any decoding
        // happens there.
        DecodedVideoBridge.playDecodedVideo(activity, content);
    }
    @JavascriptInterface
    public void ios_click_playParmater(String parmater){
        LogUtils.log("JavascriptInterface->ios_click_playParmater("+ parmater +")", 1.4);
        LogUtils.log("JavascriptInterface->ios_click_playParmater("+ parmater +")", 1.7);
        // Starts playback through ApiVideoBridge.playApiVideo with parmater as received.
        ApiVideoBridge.playApiVideo(activity, parmater);
    }

    /**
     * Synchronous like getCopyContent; RegexRequestBridge returns "[]" for any input, so the page
     * always receives the text of an empty JSON array.
     */
    @JavascriptInterface
    public String getRequestJsWithRex(String textFromRex){
        LogUtils.log("JavascriptInterface->getRequestJsWithRex("+ textFromRex +")", 1.4);
        LogUtils.log("JavascriptInterface->getRequestJsWithRex("+ textFromRex +")", 1.7);
        return RegexRequestBridge.getRequestJs(activity, textFromRex);
    }

    @JavascriptInterface
    public void addStoryTitlePic(String title, String url){
        LogUtils.log("JavascriptInterface->addStoryTitlePic("+ title +","+ url +")", 1.4);
        LogUtils.log("JavascriptInterface->addStoryTitlePic("+ title +","+ url +")", 1.7);
        // Forwards a title and a picture URL to StoryTitlePicBridge.
        StoryTitlePicBridge.addStoryTitlePic(activity, title, url);
    }

    /**
     * Takes no arguments and only logs the call.
     */
    @JavascriptInterface
    public void insertJS(){
        LogUtils.log("JavascriptInterface->insertJS()", 1.4);
        LogUtils.log("JavascriptInterface->insertJS()", 1.7);
    }

}
