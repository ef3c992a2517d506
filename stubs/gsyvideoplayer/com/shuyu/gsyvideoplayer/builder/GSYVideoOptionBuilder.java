/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): collects player options and applies them in build(). */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {

    private View thumbImageView;
    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    private boolean needShowWifiTip = true;
    private boolean rotateWithSystem = true;
    private float seekRatio = 1f;
    private boolean rotateViewAuto = true;
    private boolean needLockFull;
    private boolean autoFullWithSize;
    private boolean showFullAnimation = true;
    private boolean startAfterPrepared = true;
    private String url;
    private boolean cacheWithPlay;
    private String videoTitle = "";
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        this.thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.isTouchWigetFull = isTouchWigetFull;
        return this;
    }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
        return this;
    }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        this.seekRatio = seekRatio;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setStartAfterPrepared(boolean startAfterPrepared) {
        this.startAfterPrepared = startAfterPrepared;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
        return this;
    }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /** Applies every option to the player. */
    public void build(StandardGSYVideoPlayer player) {
        if (player == null) {
            return;
        }
        if (thumbImageView != null) {
            player.setThumbImageView(thumbImageView);
        }
        player.setIsTouchWiget(isTouchWiget);
        player.setIsTouchWigetFull(isTouchWigetFull);
        player.setNeedShowWifiTip(needShowWifiTip);
        player.setRotateWithSystem(rotateWithSystem);
        player.setSeekRatio(seekRatio);
        player.setRotateViewAuto(rotateViewAuto);
        player.setNeedLockFull(needLockFull);
        player.setAutoFullWithSize(autoFullWithSize);
        player.setShowFullAnimation(showFullAnimation);
        player.setStartAfterPrepared(startAfterPrepared);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setLockClickListener(lockClickListener);
        player.setGSYVideoProgressListener(progressListener);
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
