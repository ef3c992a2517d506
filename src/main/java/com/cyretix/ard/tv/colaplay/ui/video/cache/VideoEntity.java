package com.cyretix.ard.tv.colaplay.ui.video.cache;

import java.io.Serializable;

/**
 * 播放记录
 */
public class VideoEntity implements Serializable {

    private static final long serialVersionUID = 2818413591876290743L;

    private String url;
    private String title;
    private int progress;
    private int secProgress;
    private int currentPosition;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSecProgress(int secProgress) {
        this.secProgress = secProgress;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
