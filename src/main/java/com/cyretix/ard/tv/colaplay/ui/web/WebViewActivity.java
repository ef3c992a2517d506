package com.cyretix.ard.tv.colaplay.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.JavascriptBridge;
import com.cyretix.ard.tv.colaplay.ui.web.javascript_java.JsCallbackSender;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * app内网页，页面通过 ios_vido 对象调用 JavascriptBridge
 */
public class WebViewActivity extends BaseActivity {

    public WebView webView;
    public JsCallbackSender jsInvoker;
    public String url; //当前网页地址
    public TextView toolbarTitle;
    public boolean titleHidden = false;
    // 网页上的加载层
    public View loadingLayout;
    public TextView statusText;
    public ImageView statusImage;
    public Animation loadAnimation;
    // 底部栏：后退、首页、关闭
    public ImageView footLeftImage;
    public ImageView footCenterImage;
    public TextView footRightText;
    private String homeUrl;

    @Override
    protected String getPageTitle() {
        return "app内网页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * 要打开的网页地址
     */
    protected String readUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected boolean initView() {
        url = readUrl();
        if (StringUtils.isEmpty(url)) {
            finishWithResult(RESULT_CANCELED, getIntent());
            return false;
        }
        homeUrl = url;

        initTitleBar(getIntent().getStringExtra("title"));
        toolbarTitle = findViewById(R.id.toolbar_cent_tv);
        if (getIntent().getBooleanExtra("notitle", false)) {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }

        webView = findViewById(R.id.webview_wv);
        loadingLayout = findViewById(R.id.loading_rl);
        statusText = findViewById(R.id.loading_tv);
        statusImage = findViewById(R.id.loading_iv);
        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_load_app);

        footLeftImage = findViewById(R.id.foot_left_iv);
        footCenterImage = findViewById(R.id.foot_center_iv);
        footRightText = findViewById(R.id.foot_right_tv);
        footLeftImage.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finishWithResult(RESULT_CANCELED, getIntent());
            }
        });
        footCenterImage.setOnClickListener(v -> {
            url = homeUrl;
            reloadPage();
        });
        footRightText.setOnClickListener(v -> finishWithResult(RESULT_OK, getIntent()));
        return true;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        jsInvoker = new JsCallbackSender(this);
        webView.addJavascriptInterface(new JavascriptBridge(this), "ios_vido");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                loadingLayout.setVisibility(View.VISIBLE);
                statusText.setText("努力加载中...");
                statusImage.setImageResource(R.mipmap.load1);
                statusImage.startAnimation(loadAnimation);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                statusImage.clearAnimation();
                loadingLayout.setVisibility(View.GONE);
                injectPageScripts(pageUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!titleHidden && StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    toolbarTitle.setText(title);
                }
            }
        });
        reloadPage();
    }

    /**
     * 首页下发的脚本：网页地址符合首页下发的正则时注入
     */
    public void injectPageScripts(String pageUrl) {
        if (StringUtils.isEmpty(MainActivity.pageScripts) || StringUtils.isBlank(MainActivity.pageScriptRegex)
                || pageUrl == null || !Pattern.compile(MainActivity.pageScriptRegex).matcher(pageUrl).find()) {
            return;
        }
        for (String js : MainActivity.pageScripts) {
            LogUtils.log("注入脚本-->" + pageUrl, 1.4);
            webView.loadUrl("javascript:" + js);
        }
    }

    public void reloadPage() {
        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10004) {
            //支付页返回，刷新网页
            reloadPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showToast("已获得拨打电话权限，请重新拨打");
        }
    }

    @Override
    protected void releaseResources() {
        webView.destroy();
    }
}
