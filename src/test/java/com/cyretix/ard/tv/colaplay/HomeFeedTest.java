package com.cyretix.ard.tv.colaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.cyretix.ard.tv.colaplay.network.model.video_index_list.VideoIndexListEntity;
import com.cyretix.ard.tv.colaplay.ui.home.HomeAdapter;
import com.cyretix.ard.tv.colaplay.ui.home.HomeFragment;
import com.cyretix.ard.tv.colaplay.ui.home.ShortcutProject;
import com.cyretix.ard.tv.colaplay.ui.main.MainActivity;
import com.cyretix.ard.tv.colaplay.ui.web.BWebViewActivity;
import com.cyretix.ard.tv.colaplay.ui.web.WebViewActivity;

import org.junit.Test;

public class HomeFeedTest extends AppTestBase {

    @Test
    public void feedFillsBannerTagsAndSectionsAndItemsOpenTheirPages() {
        MainActivity main = startMain();
        HomeFragment home = MainActivity.homeFragment;
        RecyclerView tags = home.rootView.findViewById(R.id.tag_rv);
        RecyclerView list = home.rootView.findViewById(R.id.list_rv);
        waitUntil("the feed", () -> tags.getAdapter().getItemCount() == 4);

        assertEquals(3, ((ViewPager) home.banner.getChildAt(0)).getAdapter().getCount());
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        assertEquals(7, adapter.getItemCount());
        ShortcutProject<VideoIndexListEntity> header = adapter.getItem(0);
        assertTrue(header.isHeader);
        assertEquals("热播剧集", header.t.catgory_title);
        assertEquals("庆余年 第二季", adapter.getItem(1).t.title);
        assertTrue(adapter.getItem(4).isHeader);
        assertEquals(server.baseUrl() + "page/kf", MainActivity.customerServiceUrl);
        assertEquals(2, MainActivity.pageScripts.length);

        idleFor(1000);
        assertFalse(home.refreshLayout.isRefreshing());

        clickItem(main, list, 1);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/video/101", web.getStringExtra("url"));
        clickItem(main, list, 3);
        Intent base = nextStarted();
        assertEquals(BWebViewActivity.class.getName(), base.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/video/103", base.getStringExtra("base_url"));

        home.onRefresh();
        assertTrue(home.refreshLayout.isRefreshing());
        waitUntil("the refresh", () -> !home.refreshLayout.isRefreshing() && adapter.getItemCount() == 7);
    }
}
