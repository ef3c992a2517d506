package com.cyretix.ard.tv.colaplay.ui.web;

/**
 * 以 base_url 打开的app内网页
 */
public class BWebViewActivity extends WebViewActivity {

    @Override
    protected String readUrl() {
        return getIntent().getStringExtra("base_url");
    }
}
