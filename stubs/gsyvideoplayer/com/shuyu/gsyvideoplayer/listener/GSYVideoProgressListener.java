/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): periodic playback progress (percent, buffer percent, position and duration in ms). */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
