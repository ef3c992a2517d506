package com.cyretix.ard.tv.colaplay.widget.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** 横竖屏切换的视频播放器 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
