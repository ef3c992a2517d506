package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.ui.video.WebVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;

public class WebVideoTest extends AppTestBase {

    @Test
    public void linesAreNumberedAChoiceLoadsItAndTheErrorViewRetries() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.baseUrl() + "line/1?url=x", server.baseUrl() + "line/2?url=x"));
        WebVideoActivity lines = start(WebVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class).putExtra("urls", urls));
        ShadowWebView page = shadowOf(lines.webView);
        assertEquals(urls.get(0), page.getLastLoadedUrl());
        RecyclerView list = lines.findViewById(R.id.line_rv);
        assertEquals(2, list.getAdapter().getItemCount());

        clickItem(lines, list, 1);
        assertEquals(urls.get(1), page.getLastLoadedUrl());
        layOut(lines);
        assertEquals("【2号线】", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nub_tv)).getText().toString());

        page.getWebViewClient().onReceivedError(lines.webView, -2, "net::ERR", urls.get(1));
        assertEquals("加载失败，点击重试！", lines.errorText.getText().toString());
        lines.webView.loadUrl("about:blank");
        lines.errorView.performClick();
        assertEquals(urls.get(1), page.getLastLoadedUrl());
        assertEquals("努力加载中...", lines.errorText.getText().toString());
    }
}
