/*
 * Plays one video URL from the launching Intent in an embedded GSY player, and resumes from a
 * saved position when the history store already holds a record for the entry. initView reads the
 * extras, closes with RESULT_CANCELED when there is no URL, and resolves the history entity.
 * initData then configures the thumbnail, orientation handling and callbacks, and starts playback.
 * The progress listener either performs the one-time seek to the saved position or copies the
 * latest progress into the entity, which releaseResources writes back to the store. isPrepared and
 * isPaused, set by the prepared callback and the page lifecycle hooks, decide when rotation is
 * forwarded and when the player is released.
 */
package com.cyretix.ard.tv.colaplay.ui.video;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretix.ard.tv.colaplay.R;
import com.cyretix.ard.tv.colaplay.base.BaseActivity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoEntity;
import com.cyretix.ard.tv.colaplay.ui.video.cache.VideoHistoryStore;
import com.cyretix.ard.tv.colaplay.utils.DensityUtil;
import com.cyretix.ard.tv.colaplay.utils.ImageLoader;
import com.cyretix.ard.tv.colaplay.utils.AppContext;
import com.cyretix.ard.tv.colaplay.utils.StringUtils;
import com.cyretix.ard.tv.colaplay.utils.LogUtils;
import com.cyretix.ard.tv.colaplay.widget.video.view.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {

    public String url;
    public String title;
    public String cacheUrl;
    public String cacheImg;
    private LandLayoutVideo videoPlayer;
    private boolean isPrepared;
    private boolean isPaused;
    private OrientationUtils orientationUtils;
    private VideoEntity videoEntity;
    /**
     * Armed in initView only when a stored record replaced the fresh entity; the first usable
     * progress tick clears it and seeks, and while it is set, progress is not recorded.
     */
    private boolean needSeek = false;

    @Override
    protected String getPageTitle() {
        // An empty title falls back to a fixed label; otherwise the title is shown with a prefix.
        return StringUtils.isEmpty(title) ? "视频播放" : "app-->" + title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected boolean initView() {
        url = getIntent().getStringExtra("url"); //如果播放请求url则获取url
        title = getIntent().getStringExtra("title");
        cacheUrl = getIntent().getStringExtra("base_url");
        cacheImg = getIntent().getStringExtra("cache_img");
        if (StringUtils.isEmpty(url)) {
            finishWithResult(RESULT_CANCELED, getIntent()); //如果直接url不存在则关闭
            return false;
        }

        // The history entity takes its URL from the base_url extra, not from the playable url, and
        // carries the title.
        videoEntity = new VideoEntity();
        videoEntity.setUrl(cacheUrl);
        videoEntity.setTitle(title);
        VideoEntity storedVideo = VideoHistoryStore.findOrAddVideo(this, videoEntity);
        // A stored record whose string form differs from the freshly built entity is taken to hold
        // saved progress, so it replaces the entity and a resume seek is armed.
        if (!StringUtils.isEqual(videoEntity.toString(), storedVideo.toString())) {
            videoEntity = storedVideo;
            needSeek = true; //如果缓存中存在播放记录则使用该记录并打开跳转开关
        }

        setupToolbar();

        // initData uses videoPlayer right away, so it relies on initView having reached this line.
        videoPlayer = findViewById(R.id.video_llv);
        return true;
    }

    private void setupToolbar() {
        TextView titleView = findViewById(R.id.toolbar_cent_tv);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(StringUtils.isEmpty(title) ? "" : title); //设置标题
        findViewById(R.id.toolbar_right_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.toolbar_left_iv).setOnClickListener((v) -> {
            finishWithResult(RESULT_CANCELED, getIntent());
        });
    }

    @Override
    protected void initData() {
        IjkPlayerManager.setLogLevel(8);
        Debuger.disable();
        hidePlayerTitleAndBack();
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Orientation tracking stays off until onPrepared turns it on, so the screen does not
        // rotate before the video is ready.
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder optionBuilder = new GSYVideoOptionBuilder();
        if (!StringUtils.isEmpty(cacheImg)) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover image is sized 192 by 108 dp, converted to pixels, and cropped to fill.
            ImageLoader.loadImageSimple(AppContext.getContext(), cacheImg)
                    .resize(DensityUtil.dpToPx(AppContext.getContext(), 192f),
                            DensityUtil.dpToPx(AppContext.getContext(), 108f))
                    .into(imageView);
            optionBuilder.setThumbImageView(imageView);
        }
        // The accurate-seek option is set on the shared manager before build, so it applies to
        // this playback, including the resume seek.
        VideoOptionModel privateOption = new VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(privateOption);
        GSYVideoManager.instance().setOptionModelList(list);
        optionBuilder
                .setIsTouchWiget(true)//允许触摸操作
                .setIsTouchWigetFull(true)//全屏时允许触摸操作
                .setNeedShowWifiTip(true) //非wifi时提示
                .setRotateWithSystem(true)//跟随系统旋转状态
                .setSeekRatio(5)//触摸拖动快进或后退的比例
                .setRotateViewAuto(false)//关闭自动旋转屏幕
                .setNeedLockFull(true)//锁屏
                .setAutoFullWithSize(false)//不根据视频尺寸自动选择全屏方向
                .setShowFullAnimation(true)//全屏动画
                .setStartAfterPrepared(true)//prepared后自动播放
                .setUrl(url) //设置播放的url
                .setCacheWithPlay(false) //不边播边缓存
                .setVideoTitle(StringUtils.isEmpty(title) ? "" : title) //设置标题
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtils.debug("onPrepared-->objects[0]-->" + objects[0], 1.6);
                        LogUtils.debug("onPrepared-->objects[1]-->" + objects[1], 1.6);
                        super.onPrepared(url, objects);
                        //开启自动旋转
                        orientationUtils.setEnable(true);
                        // Once this is set, configuration changes are forwarded to the player and
                        // releaseResources releases it.
                        isPrepared = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        LogUtils.debug("onEnterFullscreen-->objects[0]-->" + objects[0], 1.6);
                        LogUtils.debug("onEnterFullscreen-->objects[1]-->" + objects[1], 1.6);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        LogUtils.debug("onQuitFullscreen-->objects[0]-->" + objects[0], 1.6);
                        LogUtils.debug("onQuitFullscreen-->objects[1]-->" + objects[1], 1.6);
                        if (orientationUtils != null) {
                            // Leaving fullscreen returns the screen to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }) //设置播放回调
                .setLockClickListener((view, lock) -> {
                    if (orientationUtils != null) {
                        //配合下方的onConfigurationChanged
                        LogUtils.info("lock-->" + lock, 1.6);
                        // While the screen is locked, orientation tracking is disabled so the
                        // video does not rotate.
                        orientationUtils.setEnable(!lock);
                    }
                })//设置旋转开关屏幕，与锁屏
                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    LogUtils.debug(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration, 13);
                    // Ticks with a zero position or duration are ignored, so the resume waits for
                    // real playback. Example: with a stored position of 90000, the first tick at
                    // 500 calls seekTo(90000) and is not recorded; later ticks overwrite the
                    // entity.
                    if (currentPosition != 0 && duration != 0) {
                        if (needSeek) {
                            needSeek = false;
                            videoPlayer.seekTo(videoEntity.getCurrentPosition());
                        } else {
                            videoEntity.setProgress(progress);
                            videoEntity.setSecProgress(secProgress);
                            videoEntity.setCurrentPosition(currentPosition);
                            videoEntity.setDuration(duration);
                        }
                    }
                }) //设置进度监听
                .build(videoPlayer);

        // The fullscreen button first rotates to landscape, then opens the full-window player with
        // the action bar and status bar hidden.
        videoPlayer.getFullscreenButton().setOnClickListener((v) -> {
            //直接横屏
            orientationUtils.resolveByClick();
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            videoPlayer.startWindowFullscreen(this, true, true);
        });

        // Starts loading; because of setStartAfterPrepared, playback begins once the player is
        // prepared.
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.info("PORTRAIT-->" + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT), 1.6);
        // Rotation is passed to the player only while it is prepared and not paused.
        if (isPrepared && !isPaused) {
            LogUtils.info("切换切换-->", 1.6);
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    private void hidePlayerTitleAndBack() {
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
    }

    private GSYVideoPlayer getCurrentPlayer() {
        // While fullscreen, the full-window player is the visible instance, so pause, resume and
        // release are sent to it instead of the embedded view.
        return videoPlayer.getFullWindowPlayer() != null ? videoPlayer.getFullWindowPlayer() : videoPlayer;
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // backFromWindowFull returns true when it closed a full-window player; only otherwise does
        // the activity handle back itself.
        if (!GSYVideoManager.backFromWindowFull(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void releaseResources() {
        // An unprepared player is not released, but the entity is still saved with its last
        // recorded progress, or with the stored values if no tick was recorded.
        if (isPrepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (videoEntity != null) { //记录播放进度
            VideoHistoryStore.addVideo(this, videoEntity);
        }
    }

    @Override
    protected void onResumePage() {
        getCurrentPlayer().onVideoResume(false);
        isPaused = false;
        LogUtils.info("resume-->", 1.6);
    }

    @Override
    protected void onPausePage() {
        getCurrentPlayer().onVideoPause();
        // isPaused stops onConfigurationChanged from rotating the player while the page is in the
        // background.
        isPaused = true;
        LogUtils.info("pause-->", 1.6);
    }

}
