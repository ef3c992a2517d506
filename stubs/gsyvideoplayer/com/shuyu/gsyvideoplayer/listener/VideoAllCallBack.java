/* Stand-in for GSYVideoPlayer 6 (com.shuyu.gsyvideoplayer): player event callbacks; objects[0] is the title, objects[1] the player. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
