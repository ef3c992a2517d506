package com.cyretix.ard.tv.colaplay.ui.setting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.ui.video.VideoActivity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoEntity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoHistoryStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 观看历史，点击从上次看到的位置继续播放
 */
public class HistoryActivity extends BaseActivity {

    private BaseQuickAdapter<VideoEntity, BaseViewHolder> adapter;

    @Override
    protected String getPageTitle() {
        return "观看历史";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected boolean initView() {
        initTitleBar("观看历史");
        RecyclerView recyclerView = findViewById(R.id.list_rv);
        adapter = new BaseQuickAdapter<VideoEntity, BaseViewHolder>(R.layout.item_history, null) {
            @Override
            protected void convert(BaseViewHolder helper, VideoEntity item) {
                int seconds = item.getCurrentPosition() / 1000;
                helper.setText(R.id.title_tv, item.getTitle())
                        .setText(R.id.url_tv, item.getUrl())
                        .setText(R.id.time_tv, String.format(Locale.CHINA, "已观看 %02d:%02d", seconds / 60, seconds % 60));
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            VideoEntity video = adapter.getItem(position);
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("url", video.getUrl());
            intent.putExtra("base_url", video.getUrl());
            intent.putExtra("title", video.getTitle());
            startActivity(intent);
        });
        return true;
    }

    @Override
    protected void onResumeData() {
        //每次回到本页刷新播放位置
        List<VideoEntity> stored = VideoHistoryStore.getVideoList();
        List<VideoEntity> videos = new ArrayList<>(stored != null ? stored : VideoHistoryStore.loadVideos(this));
        adapter.setNewData(videos);
        findViewById(R.id.empty_tv).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
