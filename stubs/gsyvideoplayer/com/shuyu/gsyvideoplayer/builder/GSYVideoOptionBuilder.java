/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): collects player options and applies them in build().
 * The stand-in has no touch gestures, wifi tip, auto rotation, lock, animation or cache: those options are accepted and ignored. */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {

    private View thumbImageView;
    private boolean startAfterPrepared = true;
    private String url;
    private String videoTitle = "";
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        this.thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean rotateWithSystem) {
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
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
        player.setStartAfterPrepared(startAfterPrepared);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setGSYVideoProgressListener(progressListener);
        player.setUp(url, videoTitle);
    }
}
