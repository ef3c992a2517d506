package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cyretix.ard.tv.colaplay.network.model.user_login.UserLoginModel;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.pay.PayActivity;
import com.cyretix.ard.tv.colaplay.ui.video.VideoActivity;
import com.cyretix.ard.tv.colaplay.ui.video.WebVideoActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.JavascriptBridge;
import com.cyretix.ard.tv.colaplay.utils.AesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

public class WebBridgeTest extends AppTestBase {

    private WebViewActivity web;
    private ShadowWebView page;
    private JavascriptBridge bridge;

    private void openPage(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.baseUrl() + path).putExtra("title", "片库");
        web = start(WebViewActivity.class, intent);
        page = shadowOf(web.webView);
        bridge = (JavascriptBridge) page.getJavascriptInterface("ios_vido");
    }

    private void waitForScript(String prefix) {
        waitUntil(prefix, () -> page.getLastLoadedUrl().startsWith(prefix));
    }

    @Test
    public void thePageLoadsWithTheFeedScriptsAndUsesRequestsClipboardDialogsAndOverlays() {
        startMain();
        waitUntil("the feed", () -> MainActivity.pageScripts != null);
        openPage("page/video/101");
        assertEquals(server.baseUrl() + "page/video/101", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web.webView, server.baseUrl() + "page/video/101");
        assertEquals("javascript:" + MainActivity.pageScripts[1], page.getLastLoadedUrl());

        bridge.getJsonUrlParmaterCallback(server.baseUrl() + "notice/sys_list", "{}", "onNotices");
        waitForScript("javascript:onNotices(1,{");
        bridge.postTextURLParmaterHeadersCallback(server.baseUrl() + "user/feedback", "{\"content\":\"很好用\"}",
                "{\"Cookie\":\"a=1\"}", "onPosted");
        waitForScript("javascript:onPosted('1',\"{");
        assertTrue(server.feedbacks().contains("很好用"));

        bridge.insertCopy("分享码 8848");
        assertEquals("分享码 8848", bridge.getCopyContent());

        bridge.showAlertTitleActions("确定离开吗？", "[{\"title\":\"离开\",\"method\":\"onLeave\",\"action\":\"pop\"},"
                + "{\"title\":\"留下\",\"method\":\"onStay\",\"action\":\"\"}]");
        shownDialog("确定离开吗？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("javascript:onStay()", page.getLastLoadedUrl());

        bridge.showLoadingWithTitleTypeAutoMiss("解析中", "1", "true");
        assertEquals(View.VISIBLE, web.loadingLayout.getVisibility());
        assertEquals("解析中", web.statusText.getText().toString());
        idleFor(1000);
        assertEquals(View.GONE, web.loadingLayout.getVisibility());

        bridge.ios_url(server.baseUrl() + "page/video/102");
        assertEquals(server.baseUrl() + "page/video/102", page.getLastLoadedUrl());
        bridge.backToWebHome();
        assertEquals(server.baseUrl() + "page/video/101", page.getLastLoadedUrl());

        bridge.openAppWithLinkCallback("weixin://dl/chat", "微信", "onOpened");
        assertEquals("weixin://dl/chat", nextStarted().getDataString());
        assertEquals("正在跳转微信...", lastToast());
        bridge.callPhone("10086");
        assertEquals("无拨打电话权限！", lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.callPhone("10086");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        bridge.outWeb();
        assertTrue(web.isFinishing());
    }

    @Test
    public void thePageOpensPayAndPlaybackAndRenewsTheLogin() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        post("user/auth_lingqu", "token", user.token); // a VIP day, so the parse answers
        saveLogin(user);
        openPage("page/video/201");

        bridge.openPayWithUIDataParmater("{\"title\":\"VIP月卡\",\"money\":\"25\"}", "{\"goods_id\":\"3\"}");
        assertEquals(10004, shadowOf(web).getNextStartedActivityForResult().requestCode);
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("{\"goods_id\":\"3\"}", pay.getStringExtra("Parmater"));

        String file = server.baseUrl() + "static/a.mp4";
        bridge.playWithAES(AesUtil.encrypt("{\"data\":{\"video\":{\"type\":\"mp4\",\"file\":\"" + file + "\"}}}"));
        assertEquals(VideoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("javascript:ios_vido.dismissDetentionTimeTitle('0.3','')", page.getLastLoadedUrl());

        bridge.ios_click_playParmater("{\"url\":\"" + server.baseUrl() + "page/video/201\"}");
        Intent[] lines = new Intent[1];
        waitUntil("the parsed lines", () -> (lines[0] = nextStarted()) != null);
        assertEquals(WebVideoActivity.class.getName(), lines[0].getComponent().getClassName());
        assertEquals(2, lines[0].getStringArrayListExtra("urls").size());

        server.expireTokens();
        bridge.ios_click_playParmater("{\"url\":\"" + server.baseUrl() + "page/video/201\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the expired parse", () -> !loading.isShowing());
        assertNull(nextStarted());
        assertFalse(web.isFinishing());

        bridge.reloginCallback("onLogin");
        waitForScript("javascript:onLogin(1,");
        assertEquals("javascript:onLogin(1,\"重新登录成功\")", page.getLastLoadedUrl());
        assertEquals("", web.toolbarTitle.getText().toString());
    }

    @Test
    public void requestsThatGetNoAnswerStillCallThePageBack() throws Exception {
        saveLogin(registerUser(newPhone(), "123456"));
        openPage("page/video/301");
        String dead = deadUrl();
        bridge.getJsonUrlParmaterCallback(dead + "a", "{}", "onGet");
        waitForScript("javascript:onGet(-1,0)");
        bridge.postJsonUrlParmaterCallback(dead + "a", "{}", "onPost");
        waitForScript("javascript:onPost(-1,0)");
        bridge.getTextURLParmaterHeadersCallback(dead + "a", "{}", "{}", "onGetText");
        waitForScript("javascript:onGetText('-1',\"0\")");
        bridge.postTextURLParmaterHeadersCallback(dead + "a", "{}", "{}", "onPostText");
        waitForScript("javascript:onPostText('-1',\"0\")");
        System.setProperty("colaplay.base_url", dead);
        try {
            bridge.reloginCallback("onLogin");
            waitForScript("javascript:onLogin(0,0)");
        } finally {
            System.setProperty("colaplay.base_url", server.baseUrl());
        }
    }

    @Test
    public void textAndCookiesReachThePageAndTheSiteAsGiven() throws Exception {
        UserLoginModel user = registerUser(newPhone(), "123456");
        saveLogin(user);
        openPage("page/video/302");
        bridge.showAlertTitleActions("确定离开吗？", "not json");
        assertEquals("javascript:complet(-100,\"json解析出错\")", page.getLastLoadedUrl());
        bridge.updateUserInfoCallBackMethod("{\"uid\":\"" + user.uid + "\"}", "onInfo");
        assertEquals("javascript:onInfo(1,\"更新成功\")", page.getLastLoadedUrl());

        try (FixedReplyServer site = new FixedReplyServer("第一行\n'第二行'")) {
            bridge.getTextURLParmaterHeadersCallback(site.url() + "a", "{}", "{\"Cookie\":\"a=1; b=2\"}", "onText");
            waitForScript("javascript:onText(");
            assertEquals("javascript:onText('1',\"第一行\\n'第二行'\")", page.getLastLoadedUrl());
            bridge.postTextURLParmaterHeadersCallback(site.url() + "b", "{}", "{\"Cookie\":\"c=3\"}", "onPosted");
            waitForScript("javascript:onPosted(");
            assertEquals(Arrays.asList("a=1; b=2", "c=3"), site.cookies);
        }
    }
}
