/*
 * Shows web video pages in a WebView and lets the user switch between several page URLs taken from
 * the Intent, listed as selectable lines in a RecyclerView. initView reads the extras, closes with
 * RESULT_CANCELED when the list or its first entry is missing, and wires the views and the line
 * selector; initData configures the WebView and loads the first URL. loadUrl puts up a loading
 * overlay, and webViewClient replaces it with the page when loading finishes or with an error
 * message on failure, sharing the hasError flag. Tapping the error overlay retries unless it still
 * shows the loading text; in landscape the toolbar and line list are hidden, and back first
 * returns to portrait.
 */
package com.cyretix.ard.tv.colaplay.ui.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;

import java.util.ArrayList;

public class WebVideoActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public RelativeLayout webContainer;
    public View errorView;
    public ImageView errorIcon;
    public TextView errorText;
    public Animation loadAnimation;

    public ArrayList<String> urls; //网页视频播放地址数组
    /**
     * The first list entry at start, then whichever line the user picks.
     */
    public String currentUrl; //网页视频当前播放地址，必须取自urls
    public String title;
    public String cacheUrl;
    public String cacheImg;

    private boolean firstLoad = true;
    /**
     * Set by showError and cleared by loadUrl; onPageFinished reads it to decide between showing
     * the page and the error overlay.
     */
    private boolean hasError = false;

    private View toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private WebVideoAdapter adapter;

    /**
     * 网页加载回调
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.info("shouldOverrideUrlLoading base_url==" + url, 1.4);
            //返回false，表示由WebView自行加载
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //加载错误
            showError("加载失败，点击重试！");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //开始加载网页时要做的工作
            LogUtils.info("onPageStarted base_url==" + url, 1.4);
            if (hasError) {
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //加载完成
            view.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            if (hasError) {
                // If a finish callback arrives after a failure, the overlay is shown again with a
                // network error text instead of the page.
                showError("网络错误");
            } else if (firstLoad) {
                firstLoad = false;
            }
        }

        //展示失败请求的画面
        private void showError(String str) {
            hasError = true;
            errorIcon.setImageResource(R.mipmap.load0);
            // Stops the spinning animation that loadUrl started and shows the static error icon.
            errorIcon.clearAnimation();
            showErrorState(str);
        }

        private void showErrorState(String str) {
            webView.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // An empty message falls back to the loading text, which onClick treats as a load in
            // progress and ignores.
            errorText.setText(TextUtils.isEmpty(str) ? "努力加载中..." : str);
        }
    };

    @Override
    protected String getPageTitle() {
        return StringUtils.isEmpty(title) ? "网页播放器" : "web-->" + title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webvideo;
    }

    @Override
    protected boolean initView() {
        urls = getIntent().getStringArrayListExtra("urls");
        title = getIntent().getStringExtra("cache_title");
        cacheUrl = getIntent().getStringExtra("cache_url");
        cacheImg = getIntent().getStringExtra("cache_img");
        // Closes when the list is null, has no entries, or its first entry is empty; later entries
        // are not checked.
        if (urls == null || urls.size() < 1 || StringUtils.isEmpty(urls.get(0))) {
            finishWithResult(RESULT_CANCELED, getIntent()); //如果直接url不存在则关闭
            return false;
        }

        currentUrl = urls.get(0);

        setupToolbar("");

        webView = findViewById(R.id.webview_wv);
        webContainer = findViewById(R.id.webview_rl);
        errorView = findViewById(R.id.net_error);
        errorIcon = findViewById(R.id.net_error_iv);
        errorText = findViewById(R.id.net_error_tv);
        errorView.setOnClickListener(this::onClick);
        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_load_app);

        recyclerView = findViewById(R.id.line_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; initData fills it after the first load begins.
        adapter = new WebVideoAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((BaseQuickAdapter quickAdapter, View view, int position) -> {
            // Stores the selection for highlighting and refreshes every row, then loads the chosen
            // line.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            currentUrl = adapter.getItem(position);
            loadUrl();
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { //展示错误画面文字的点击事件 并识别为加载重试动作
            case R.id.net_error:
                // Taps while the loading text is shown do nothing, so a load in progress is not
                // restarted.
                if ("努力加载中...".equals(errorText.getText().toString())) {
                } else {
                    loadUrl();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only requests portrait; a second press leaves the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the activity's resources rather than from newConfig;
        // landscape hides the toolbar and line list so the page can fill the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar(String titleString) {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_cent_tv);
        toolbarTitle.setVisibility(View.VISIBLE);
        // initView passes an empty string, so the title field is not shown here.
        toolbarTitle.setText(StringUtils.isEmpty(titleString) ? "" : titleString); //设置标题
        findViewById(R.id.toolbar_right_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.toolbar_left_iv).setOnClickListener((v) -> {
            finishWithResult(RESULT_CANCELED, getIntent());
        });
    }

    public void loadUrl() {
        // Both flags are reset so that an earlier failure does not mark the new page as failed.
        hasError = false;
        firstLoad = true;
        webView.setVisibility(View.GONE);
        webContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorText.setText("努力加载中...");
        errorIcon.setImageResource(R.mipmap.load1);
        errorIcon.startAnimation(loadAnimation);
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void initData() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Clearing the cache, using no-cache mode and removing cookies makes each load fetch fresh
        // content with no stored cookies.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        // The sync manager is created before the CookieManager is used; older API levels require
        // this.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        // JavaScript and DOM storage are enabled because web video players need them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check; it lets HTTPS
        // pages load HTTP media.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY); //设置滚动条的样式

        loadUrl();
        // The line list is filled after the first load starts, with the same URL list from the
        // Intent.
        adapter.setNewData(urls);
    }

    @Override
    protected void releaseResources() {
        if (webView != null) {
            // Destroying the WebView frees its native resources when the page closes.
            webView.destroy();
        }
    }

    @Override
    protected void onResumePage() {
    }

    @Override
    protected void onPausePage() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
