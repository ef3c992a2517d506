/*
 * Opens a payment URL in a newly created WebView with cache and cookies cleared and JavaScript
 * enabled. Its WebViewClient intercepts URLs containing either of two app payment schemes. For
 * those it cancels the timeout timer, starts an ACTION_VIEW intent, and shows the activity's
 * result dialog 3 s later. Every page start schedules a timeout task on the shared timer that
 * destroys the WebView and hides loading after 30 s. Once the timer is cancelled and nulled, later
 * pages schedule no timeout.
 */
package com.cyretix.ard.tv.colaplay.ui.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyretix.ard.tv.colaplay.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PayWebHandler {
    /**
     * Used for startActivity, toasts, dialogs and posting delayed work through its descTv.
     */
    private PayActivity payActivity;
    private WebView webView;
    /**
     * Shared between the URL interception and the timeout task. Whichever runs first cancels and
     * nulls it.
     */
    private Timer timer = new Timer();
    /**
     * 30 × 1000 = 30000 ms before the timeout task first runs.
     */
    private long timeoutMillis = (long) 30 * 1000;

    /**
     * 配置浏览器
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.log("shouldOverrideUrlLoading url == " + url, 18d);
            try {
                // Matching uses contains, so the scheme marker anywhere in the URL counts.
                // Returning true keeps the WebView from loading it, while other URLs return false
                // and load normally.
                if (url.contains("weixin://wap/pay")) {   //微信支付
                    LogUtils.log("打开微信进行支付", 18d);
                    try {
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        // If no app handles the URL, startActivity throws, and the catch shows a
                        // toast and the failure dialog.
                        payActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        payActivity.descTv.postDelayed(() -> {
                            payActivity.showResultDialog();
                        }, 3000);
                    } catch (Exception e) {
                        payActivity.showToast("请检查是否安装最新版本微信...");
                        payActivity.showPayFailedDialog();
                    }
                    return true;
                } else if (url.contains("mqqapi://forward/url")) { //手Q支付
                    LogUtils.log("打开QQ进行支付", 18d);
                    try {
                        // Stops the pending timeout so the WebView is not destroyed while the user
                        // pays in the other app.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                        payActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        payActivity.descTv.postDelayed(() -> {
                            payActivity.showResultDialog();
                        }, 3000);
                    } catch (Exception e) {
                        payActivity.showToast("请检查是否安装最新版本QQ...");
                        payActivity.showPayFailedDialog();
                    }
                    return true;
                }
                return false;
            } catch (Exception e) {
            }
            // 解析地址出错时仍然拦截
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error shows a toast and hides loading; the order stays stored in the
            // activity.
            payActivity.showToast("支付失败...");
            LogUtils.log("onReceivedError failingUrl == " + failingUrl, 18d);
            payActivity.hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.log("onPageStarted url == " + url, 18d);
            /**配置浏览器超时时间*/
            if (timer != null) {
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // WebView methods must run on the UI thread, so destroy is posted there
                        // from the timer thread.
                        payActivity.runOnUiThread(() -> {
                            webView.destroy();
                            payActivity.hideLoading();
                        });
                        // Cancelling in the first run stops the 1 ms repeat period from running
                        // the task again.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }
                    }
                };   //超时任务
                timer.schedule(task, timeoutMillis, 1);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.log("onPageFinished url == " + url, 18d);
        }
    };

    public PayWebHandler(PayActivity activity) {
        this.payActivity = activity;
    }

    /**
     * WebView方式打开支付链接
     */
    public void open(String url) {
        // Each call builds a fresh WebView, so no state is shared between payment attempts.
        createWebView();
        configureAndLoad(url);
    }

    /**
     * 配置webview属性, 并加载地址
     */
    private void configureAndLoad(String url) {
        webView.setWebViewClient(webViewClient);
        // Clearing the cache and using LOAD_NO_CACHE makes every load fetch from the network.
        webView.clearCache(true);
        final WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The sync manager is created before CookieManager is used. removeAllCookie clears cookies
        // for all of the app's WebViews, not only this one.
        CookieSyncManager.createInstance(payActivity);
        CookieManager.getInstance().removeAllCookie();

        settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        settings.setGeolocationEnabled(true);// 允许使用定位
        settings.setDomStorageEnabled(true);// 设置可以使用localStorage
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条覆盖在内容区域内
        loadPage(url);
    }

    /**
     * 创建webview
     */
    private void createWebView() {
        webView = new WebView(payActivity);
    }

    /**
     * 加载页面
     */
    private void loadPage(String url) {
        webView.loadUrl(url);
    }

}
